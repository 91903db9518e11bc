// Stand-in for the AppLovin MAX SDK's internal class cl_2 (the SDK is not available here); only the members the app calls.
package com.applovin.impl;

import android.os.Bundle;

/**
 * The SDK is not present, so these members are never reached; they return nothing.
 */
public class cl_2 {
    public static o2_2 d(Bundle bundle) {
        return null;
    }
}
