// Stand-in for Firebase Performance's TransportManager (not available here); only the members the app calls.
package com.google.firebase.perf.transport;

public class TransportManager {
    /** Flushes pending traces; the stand-in sends nothing. */
    public static void d(TransportManager manager) {
    }
}
