// Stand-in for Firebase Instance ID's FirebaseInstanceIdInternal (not available here); only the members the app calls.
package com.google.firebase.iid.internal;

public interface FirebaseInstanceIdInternal {
    interface NewTokenListener {
        void onNewToken(String token);
    }
}
