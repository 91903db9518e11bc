// Stand-in for the Vungle SDK's internal ImageLoader (the SDK is not available here); only the members the app calls.
package com.vungle.ads.internal.util;

import functions.SuspendFunction2;

/**
 * The SDK is not present, so these members are never reached; they do nothing.
 */
public class ImageLoader {
    public static void b(String url, SuspendFunction2 onLoaded) {
    }
}
