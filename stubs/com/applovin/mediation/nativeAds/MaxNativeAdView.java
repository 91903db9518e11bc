// Stand-in for the AppLovin MAX SDK's MaxNativeAdView (the SDK is not available here); only the members the app calls.
package com.applovin.mediation.nativeAds;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class MaxNativeAdView {
    public static void c(MaxNativeAdView view) {
    }
}
