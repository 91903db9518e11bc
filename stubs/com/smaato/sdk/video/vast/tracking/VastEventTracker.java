// Stand-in for the Smaato SDK's VastEventTracker (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.video.vast.tracking;

import com.smaato.sdk.video.vast.model.Tracking;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class VastEventTracker {
    public static boolean c(VastEventTracker tracker, Tracking tracking) {
        return false;
    }
}
