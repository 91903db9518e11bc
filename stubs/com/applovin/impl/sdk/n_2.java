// Stand-in for the AppLovin MAX SDK's internal class n_2 (the SDK is not available here); only the members the app calls.
package com.applovin.impl.sdk;

import android.util.Log;

/**
 * The SDK's logger.
 */
public class n_2 {
    /** Writes msg under tag to the device log, as the SDK's logger does. */
    public void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
