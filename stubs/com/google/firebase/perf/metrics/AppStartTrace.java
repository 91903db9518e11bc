// Stand-in for Firebase Performance's AppStartTrace (not available here); only the members the app calls.
package com.google.firebase.perf.metrics;

public class AppStartTrace {
    /** Records the first draw of the app; the stand-in records nothing. */
    public static void i(AppStartTrace trace) {
    }
}
