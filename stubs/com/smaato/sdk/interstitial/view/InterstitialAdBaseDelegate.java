// Stand-in for the Smaato SDK's InterstitialAdBaseDelegate (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.interstitial.view;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class InterstitialAdBaseDelegate {
    public static void h(InterstitialAdBaseDelegate delegate) {
    }
}
