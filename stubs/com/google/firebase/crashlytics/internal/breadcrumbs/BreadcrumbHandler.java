// Stand-in for Firebase Crashlytics' BreadcrumbHandler (the SDK is not available here).
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbHandler {
}
