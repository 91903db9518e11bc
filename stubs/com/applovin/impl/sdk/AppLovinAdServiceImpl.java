// Stand-in for the AppLovin MAX SDK's internal class AppLovinAdServiceImpl (the SDK is not available here); only the members the app calls.
package com.applovin.impl.sdk;

import com.applovin.impl.o9_2;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class AppLovinAdServiceImpl {
    public static void g(AppLovinAdServiceImpl service, o9_2 item) {
    }
}
