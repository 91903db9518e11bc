// Stand-in for the Firebase Crashlytics's internal class SessionReportingCoordinator (the SDK is not available here); only the members the app calls.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class SessionReportingCoordinator {
    public static boolean a(SessionReportingCoordinator coordinator, Task task) {
        return false;
    }
}
