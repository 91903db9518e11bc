// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (not available here); only the members the app calls.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    /** A new registration token arrived; the stand-in keeps it. */
    public String token;

    public static void a(FirebaseMessaging messaging, String token) {
        messaging.token = token;
    }

    /** Periodic token check; the stand-in has nothing to refresh. */
    public static void d(FirebaseMessaging messaging) {
    }
}
