// Stand-in for the Vungle (Liftoff) SDK's internal class BannerAdImpl (the SDK is not available here); only the members the app calls.
package com.vungle.ads.internal;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class BannerAdImpl {
}
