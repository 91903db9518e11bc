// Stand-in for the AppLovin MAX SDK's MaxAdPlacer (the SDK is not available here); only the members the app calls.
package com.applovin.mediation.nativeAds.adPlacer;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class MaxAdPlacer {
    public static void b(MaxAdPlacer placer) {
    }
}
