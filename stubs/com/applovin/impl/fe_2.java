// Stand-in for the AppLovin MAX SDK's internal class fe_2 (the SDK is not available here); only the members the app calls.
package com.applovin.impl;

/**
 * The SDK is not present, so no instance exists and this member is never reached with one; it returns nothing.
 */
public class fe_2 {
    public static Object v(tl_2 item) {
        return null;
    }
}
