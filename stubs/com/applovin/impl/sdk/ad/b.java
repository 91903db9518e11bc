// Stand-in for the AppLovin MAX SDK's internal class b (the SDK is not available here); only the members the app calls.
package com.applovin.impl.sdk.ad;

import com.applovin.impl.tl_2;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class b {
    public static Object P(tl_2 item) {
        return null;
    }

    public static Object L(b ad, tl_2 item) {
        return null;
    }

    public static Object G(b ad, tl_2 item) {
        return null;
    }

    public static Object C(Object listener, tl_2 item) {
        return null;
    }

    public static Object z(b ad, tl_2 item) {
        return null;
    }
}
