// Stand-in for the Unity Ads SDK's BannerView (the SDK is not available here); only the members the app calls.
package com.unity3d.services.banners;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class BannerView {
    public static void a(BannerView view) {
    }
}
