// Stand-in for the Firebase Crashlytics's internal class CrashlyticsCore (the SDK is not available here); only the members the app calls.
package com.google.firebase.crashlytics.internal.common;

import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class CrashlyticsCore {
    public static void b(CrashlyticsCore core, Throwable throwable) {
    }

    public static void f(CrashlyticsCore core, SettingsProvider settings) {
    }
}
