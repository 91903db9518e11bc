// Stand-in for the Firebase Crashlytics's internal class SettingsProvider (the SDK is not available here); only the members the app calls.
package com.google.firebase.crashlytics.internal.settings;

public interface SettingsProvider {
}
