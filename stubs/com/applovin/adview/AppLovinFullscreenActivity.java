// Stand-in for the AppLovin MAX SDK's AppLovinFullscreenActivity (the SDK is not available here); only the members the app calls.
package com.applovin.adview;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class AppLovinFullscreenActivity {
    public static void b(AppLovinFullscreenActivity activity) {
    }
}
