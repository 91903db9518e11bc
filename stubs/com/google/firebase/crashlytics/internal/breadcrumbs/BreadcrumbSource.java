// Stand-in for Firebase Crashlytics' BreadcrumbSource (the SDK is not available here).
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
