// Stand-in for the AppLovin MAX SDK's internal class e_2 (the SDK is not available here); only the members the app calls.
package com.applovin.impl.mediation;

import com.applovin.impl.fi_2;
import com.applovin.mediation.adapter.MaxAdapter;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class e_2 {
    public static void b(fi_2 adapter, MaxAdapter.InitializationStatus status, String errorMessage) {
    }
}
