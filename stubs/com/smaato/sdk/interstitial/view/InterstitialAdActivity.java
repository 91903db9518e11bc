// Stand-in for the Smaato SDK's InterstitialAdActivity (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.interstitial.view;

import android.view.View;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class InterstitialAdActivity {
    public View closeButton;

    public static void a(InterstitialAdActivity activity, View view) {
    }
}
