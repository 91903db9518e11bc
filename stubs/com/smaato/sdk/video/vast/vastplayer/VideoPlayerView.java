// Stand-in for the Smaato SDK's VideoPlayerView (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.video.vast.vastplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class VideoPlayerView {
    public static boolean a(GestureDetector detector, View view, MotionEvent event) {
        return false;
    }

    public static void d(VideoPlayerView view) {
    }

    public static void g(VideoPlayerView view) {
    }

    public static void q(VideoPlayerView view, View clicked) {
    }
}
