// Stand-in for the AppLovin MAX SDK's internal class AppLovinNativeAdImpl (the SDK is not available here); only the members the app calls.
package com.applovin.impl.sdk.nativeAd;

import com.applovin.impl.tl_2;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class AppLovinNativeAdImpl {
    public static void b(AppLovinNativeAdImpl ad) {
    }

    public static Object c(AppLovinNativeAdImpl ad, tl_2 item) {
        return null;
    }
}
