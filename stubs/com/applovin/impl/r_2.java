// Stand-in for the AppLovin MAX SDK's internal class r_2 (the SDK is not available here); only the members the app calls.
package com.applovin.impl;

import android.app.Activity;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class r_2 {
    public interface b {
        void a(Activity activity);
    }
}
