// Stand-in for the Firebase App Check's internal class DefaultFirebaseAppCheck (the SDK is not available here); only the members the app calls.
package com.google.firebase.appcheck.internal;

import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.AppCheckToken;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class DefaultFirebaseAppCheck {
    public static Object c(Task task) {
        return null;
    }

    public static void f(DefaultFirebaseAppCheck appCheck, AppCheckToken token) {
    }
}
