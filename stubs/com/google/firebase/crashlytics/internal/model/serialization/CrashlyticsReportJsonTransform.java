// Stand-in for Firebase Crashlytics' internal CrashlyticsReportJsonTransform (not available here); only the members the app calls.
package com.google.firebase.crashlytics.internal.model.serialization;

import android.util.JsonReader;

public final class CrashlyticsReportJsonTransform {
    private CrashlyticsReportJsonTransform() {
    }

    /** Reads one part of a crash report. */
    public interface a_2 {
        Object b(JsonReader reader);
    }

    /** Without Crashlytics no report is read. */
    public static Object d(JsonReader reader) {
        return null;
    }
}
