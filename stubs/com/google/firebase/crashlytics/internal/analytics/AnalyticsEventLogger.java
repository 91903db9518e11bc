// Stand-in for the Firebase Crashlytics's internal class AnalyticsEventLogger (the SDK is not available here); only the members the app calls.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void logEvent(String name, Bundle params);
}
