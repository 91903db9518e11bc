// Stand-in for Firebase Remote Config's interop RolloutsState (the SDK is not available here); only the members the app calls.
package com.google.firebase.remoteconfig.interop.rollouts;

/** The rollout assignments that a Remote Config activation hands to its subscribers. */
public abstract class RolloutsState {
}
