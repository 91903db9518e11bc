// Stand-in for the AppLovin MAX SDK's internal class q_2 (the SDK is not available here); only the members the app calls.
package com.applovin.impl.sdk;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class q_2 {
    public static void c(q_2 target, String value) {
    }
}
