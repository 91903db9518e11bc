// Stand-in for the InMobi SDK's internal class D1 (the SDK is not available here); only the members the app calls.
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class D1 {
    public static void z(D1 target, AdMetaInfo info) {
    }
}
