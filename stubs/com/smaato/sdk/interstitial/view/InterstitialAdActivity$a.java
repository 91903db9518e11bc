// Stand-in for the Smaato SDK's internal class InterstitialAdActivity$a (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.interstitial.view;

/**
 * An inner class of the activity, under its binary name; this$0 is the activity it belongs to.
 */
public class InterstitialAdActivity$a {
    public InterstitialAdActivity this$0;
}
