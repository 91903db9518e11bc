// Stand-in for the InMobi SDK's internal class v8_2 (the SDK is not available here); only the members the app calls.
package com.inmobi.media;

import android.media.MediaPlayer;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class v8_2 {
    public static void a(v8_2 target, MediaPlayer player) {
    }

    public static void b(v8_2 target) {
    }
}
