// Stand-in for Firebase Cloud Messaging's internal ImageDownload (not available here); only the members the app calls.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class ImageDownload {
    public static void b(ImageDownload download, TaskCompletionSource result) {
    }
}
