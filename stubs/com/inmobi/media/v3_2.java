// Stand-in for the InMobi SDK's internal class v3_2 (the SDK is not available here); only the members the app calls.
package com.inmobi.media;

import android.content.Context;
import android.view.WindowInsets;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class v3_2 {
    public static void b(WindowInsets insets, Context context) {
    }
}
