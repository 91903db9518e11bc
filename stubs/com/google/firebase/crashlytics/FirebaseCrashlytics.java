// Stand-in for the Firebase Crashlytics's FirebaseCrashlytics (the SDK is not available here); only the members the app calls.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Crash reporting without a backend.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Nothing is sent anywhere: the exception is written to the device log. */
    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "Recorded exception", throwable);
    }
}
