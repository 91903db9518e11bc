// Stand-in for Firebase Remote Config's internal RolloutsStateSubscriptionsHandler (the SDK is not available here); only the members the app calls.
package com.google.firebase.remoteconfig.internal.rollouts;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public class RolloutsStateSubscriptionsHandler {
    /** Hands one rollouts state to one subscriber (the task the handler posts for each subscriber). */
    public static void b(RolloutsStateSubscriber subscriber, RolloutsState rolloutsState) {
        subscriber.onRolloutsStateChanged(rolloutsState);
    }
}
