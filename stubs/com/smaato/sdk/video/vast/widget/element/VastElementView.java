// Stand-in for the Smaato SDK's VastElementView (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.video.vast.widget.element;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class VastElementView {
    public static boolean c(GestureDetector detector, View view, MotionEvent event) {
        return false;
    }
}
