package com.velvotra.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities for the ads: counts started ones into {@link AdsAppStateController}
 * and tells {@link #callback} which activity is in front, each time one resumes and when the app
 * comes back to the foreground.
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks, AdsAppStateController.Listener {
    private static volatile AppLifecycleTracker instance;

    public Callback callback;

    public static AppLifecycleTracker get() {
        if (instance == null) {
            synchronized (AppLifecycleTracker.class) {
                if (instance == null) {
                    instance = new AppLifecycleTracker();
                }
            }
        }
        return instance;
    }

    private void notifyActivity(Activity activity) {
        Callback c = callback;
        if (c != null) {
            c.notifyActivity(activity);
        }
    }

    @Override
    public void onAppGoForeground(Activity activity) {
        notifyActivity(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AdsAppStateController.get().onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        notifyActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AdsAppStateController.get().onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /** Told which activity is in front. */
    public interface Callback {
        void notifyActivity(Activity activity);
    }
}
