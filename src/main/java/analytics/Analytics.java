/*
 * Keeps one process-wide event sink in front of Firebase Analytics. sendEvent reads the Firebase
 * handle under the instance lock. Before init the handle is null, so the event is appended to
 * pendingEvents. After init the event's parameters become a Bundle and are logged at once. init
 * sets the handle under the same lock, so each call either queues or sends, and then posts the
 * queued-event work to the main thread.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import listeners.UmpCompleteListener;
import logging.Logger3;
import revenue.RevenueTracker;

/**
 * The app's event analytics. Events sent before {@link #init} are queued; init posts the drain
 * (androidx.activity.i_2, kind 16), which sends them to Firebase Analytics and marks this ready.
 */
public class Analytics {
    public static final Logger3 LOG = new Logger3("Analytics");

    private static volatile Analytics instance;

    /** Set by init; null until then. */
    public FirebaseAnalytics analytics;
    public final List<PendingEvent> pendingEvents = new ArrayList<>();
    public final AtomicBoolean ready = new AtomicBoolean(false);
    /** Told about each in-app purchase's revenue. */
    public final List<RevenueTracker> trackers = new CopyOnWriteArrayList<>();
    /** Told when the consent (UMP) flow completes (by com.velvotra.director.UmpHandleCallback). */
    public final List<UmpCompleteListener> umpListeners = new CopyOnWriteArrayList<>();

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock, and the second
     * null check inside it keeps two first callers from building two instances.
     */
    public static Analytics getInstance() {
        if (instance == null) {
            synchronized (Analytics.class) {
                if (instance == null) {
                    instance = new Analytics();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        synchronized (this) {
            analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        }
        // Events sent after the handle is set but before the posted work runs go straight to
        // Firebase, so they can reach it ahead of events that are still queued.
        new Handler(Looper.getMainLooper()).post(new androidx.activity.i_2(this, 16));
    }

    public void sendEvent(String name, Map<String, ?> params) {
        FirebaseAnalytics firebase;
        synchronized (this) {
            firebase = analytics;
            if (firebase == null) {
                pendingEvents.add(new PendingEvent(name, params));
                return;
            }
        }
        LOG.debug("sendEvent " + name + (params == null ? "" : " " + params));
        firebase.logEvent(name, toBundle(params));
    }

    private static Bundle toBundle(Map<String, ?> params) {
        if (params == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Integer values are widened to a long and Float values to a double. Any other
            // non-null value, such as a Boolean, is stored as its string ("true"). Null values are
            // dropped, and a null map gives a null Bundle.
            if (value instanceof Long) {
                bundle.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Integer) {
                bundle.putLong(entry.getKey(), (Integer) value);
            } else if (value instanceof Double || value instanceof Float) {
                bundle.putDouble(entry.getKey(), ((Number) value).doubleValue());
            } else if (value != null) {
                bundle.putString(entry.getKey(), String.valueOf(value));
            }
        }
        return bundle;
    }

    /** An event sent before init, kept until the drain sends it. */
    public static final class PendingEvent {
        public final String name;
        public final Map<String, ?> params;

        public PendingEvent(String name, Map<String, ?> params) {
            this.name = name;
            this.params = params;
        }
    }
}
