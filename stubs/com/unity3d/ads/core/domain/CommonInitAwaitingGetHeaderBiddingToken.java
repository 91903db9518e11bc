// Stand-in for the Unity Ads SDK's internal class CommonInitAwaitingGetHeaderBiddingToken (the SDK is not available here); only the members the app calls.
package com.unity3d.ads.core.domain;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class CommonInitAwaitingGetHeaderBiddingToken {
    public static void b(CommonInitAwaitingGetHeaderBiddingToken target, String token) {
    }
}
