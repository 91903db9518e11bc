// Stand-in for the Firebase Crashlytics's internal class UserMetadata (the SDK is not available here); only the members the app calls.
package com.google.firebase.crashlytics.internal.metadata;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class UserMetadata {
    public static void c(UserMetadata metadata) {
    }

    public static void b(UserMetadata metadata, java.util.List rollouts) {
    }
}
