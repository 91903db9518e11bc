// Stand-in for the AppLovin MAX SDK's MaxDebuggerAdUnitDetailActivity (the SDK is not available here); only the members the app calls.
package com.applovin.mediation;

import android.app.Activity;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class MaxDebuggerAdUnitDetailActivity extends Activity {
}
