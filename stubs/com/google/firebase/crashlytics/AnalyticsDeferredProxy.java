// Stand-in for the Firebase Crashlytics's internal class AnalyticsDeferredProxy (the SDK is not available here); only the members the app calls.
package com.google.firebase.crashlytics;

import android.os.Bundle;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.inject.Provider;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class AnalyticsDeferredProxy {
    public static void a(AnalyticsDeferredProxy proxy, Provider provider) {
    }

    public static void b(AnalyticsDeferredProxy proxy, String name, Bundle params) {
    }

    public static void c(AnalyticsDeferredProxy proxy, BreadcrumbHandler handler) {
    }
}
