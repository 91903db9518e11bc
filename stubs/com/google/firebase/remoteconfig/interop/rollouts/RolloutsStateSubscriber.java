// Stand-in for Firebase Remote Config's interop RolloutsStateSubscriber (the SDK is not available here); only the members the app calls.
package com.google.firebase.remoteconfig.interop.rollouts;

/** Told of each new rollouts state. */
public interface RolloutsStateSubscriber {
    void onRolloutsStateChanged(RolloutsState rolloutsState);
}
