// Stand-in for the AppLovin MAX SDK's internal class j_2 (the SDK is not available here); only the members the app calls.
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinSdk;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class j_2 {
    public static void i(j_2 target) {
    }

    public static void o(j_2 target, AppLovinSdk.SdkInitializationListener listener) {
    }
}
