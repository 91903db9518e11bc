// Stand-in for the Vungle (Liftoff) SDK's internal class BannerAd$adPlayCallback$1 (the SDK is not available here); only the members the app calls.
package com.vungle.ads;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class BannerAd$adPlayCallback$1 {
    public static void a(BannerAd ad) {
    }

    public static void e(BannerAd ad) {
    }

    public static void f(BannerAd ad) {
    }
}
