// Stand-in for Firebase Sessions' EventGDTLogger (not available here); only the members the app calls.
package com.google.firebase.sessions;

public class EventGDTLogger {
    /** Encodes a session event for sending; the stand-in sends nothing and returns the event. */
    public static Object a(EventGDTLogger logger, SessionEvent event) {
        return event;
    }
}
