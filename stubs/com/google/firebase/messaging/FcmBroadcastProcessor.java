// Stand-in for Firebase Cloud Messaging's internal FcmBroadcastProcessor (not available here); only the members the app calls.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public final class FcmBroadcastProcessor {
    private FcmBroadcastProcessor() {
    }

    /** The step after a broadcast was processed: its result code; there is none without FCM. */
    public static Object d(Task task) {
        return null;
    }
}
