/*
 * Shares one touch-listener class between two kinds of view: type 0 forwards the gesture detector,
 * view and event to VideoPlayerView, and any other type forwards them to VastElementView.
 */
package app.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

// Routes a touch event to one of two handlers, chosen by type.
public final class TouchDispatchListener implements View.OnTouchListener{
    public final GestureDetector detector;
    public final int type;
    public TouchDispatchListener(GestureDetector gestureDetector, int i) {
        this.type = i;
        this.detector = gestureDetector;

    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.type;
        if (i == 0) {
            // The handler's boolean is returned unchanged, which tells Android whether the touch
            // was consumed.
            return VideoPlayerView.a(this.detector, view, motionEvent);
        }
        return VastElementView.c(this.detector, view, motionEvent);
    }
}
