package crashshield;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Shields the app from failures in optional features: code guarded by an object (a class or an
 * instance) runs only while {@link #isCrashing} is false for it, and reports its failures through
 * {@link #handleThrowable}, which marks the object so that the guarded code is skipped from then
 * on instead of failing again.
 */
public final class CrashGuard {
    private static final String TAG = "CrashGuard";

    private static final Set<Object> crashingObjects =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private CrashGuard() {
    }

    /** True once a failure was reported for o. */
    public static boolean isCrashing(Object o) {
        return crashingObjects.contains(o);
    }

    /** Logs e and marks o as crashing. */
    public static void handleThrowable(Throwable e, Object o) {
        crashingObjects.add(o);
        Log.w(TAG, "Disabled after a failure: " + o, e);
    }
}
