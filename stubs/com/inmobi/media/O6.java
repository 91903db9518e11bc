// Stand-in for the InMobi SDK's internal class O6 (the SDK is not available here); only the members the app calls.
package com.inmobi.media;

import android.view.View;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class O6 {
    public static void a(O6 target, View view) {
    }
}
