package com.velvotra.core;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the app is in the foreground, counted from started activities, and the listeners told
 * when it comes to the front or goes to the background.
 */
public class AdsAppStateController {
    private static volatile AdsAppStateController instance;

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;

    public static AdsAppStateController get() {
        if (instance == null) {
            synchronized (AdsAppStateController.class) {
                if (instance == null) {
                    instance = new AdsAppStateController();
                }
            }
        }
        return instance;
    }

    public static boolean isForeground() {
        return get().startedActivities > 0;
    }

    /** An activity started; the first one brings the app to the foreground. */
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            for (Listener listener : listeners) {
                listener.onAppGoForeground(activity);
            }
        }
    }

    /** An activity stopped; when none is left the app is in the background. */
    public void onActivityStopped(Activity activity) {
        if (startedActivities == 0) {
            return;
        }
        startedActivities--;
        if (startedActivities == 0) {
            for (Listener listener : listeners) {
                listener.onAppGoBackground();
            }
        }
    }

    public interface Listener {
        default void onAppGoForeground(Activity activity) {
        }

        default void onAppGoBackground() {
        }
    }
}
