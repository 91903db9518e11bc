// Stand-in for the Vungle (Liftoff) SDK's internal class AndroidPlatform (the SDK is not available here); only the members the app calls.
package com.vungle.ads.internal.platform;

import media.MediaCallback;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class AndroidPlatform {
    public static void b(AndroidPlatform platform, MediaCallback callback) {
    }
}
