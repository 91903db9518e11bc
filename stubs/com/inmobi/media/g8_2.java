// Stand-in for the InMobi SDK's internal class g8_2 (the SDK is not available here); only the members the app calls.
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class g8_2 {
    public static void y(g8_2 target) {
    }

    public static void z(g8_2 target, AdMetaInfo info) {
    }
}
