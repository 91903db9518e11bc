// Stand-in for the Firebase Performance Monitoring's internal class DeviceCacheManager (the SDK is not available here); only the members the app calls.
package com.google.firebase.perf.config;

import android.content.Context;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class DeviceCacheManager {
    public static void a(DeviceCacheManager manager, Context context) {
    }
}
