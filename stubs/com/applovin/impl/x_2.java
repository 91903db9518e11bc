// Stand-in for the AppLovin MAX SDK's internal class x_2 (the SDK is not available here); only the members the app calls.
package com.applovin.impl;

import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class x_2 {
    public static void b(cc_2 a, z_2 b, a0 c, com.applovin.impl.sdk.j_2 d, MaxDebuggerAdUnitDetailActivity activity) {
    }
}
