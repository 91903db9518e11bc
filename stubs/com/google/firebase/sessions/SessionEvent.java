// Stand-in for Firebase Sessions' SessionEvent (not available here); only the members the app calls.
package com.google.firebase.sessions;

public class SessionEvent {
}
