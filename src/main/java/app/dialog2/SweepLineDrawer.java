/*
 * Draws a diagonal white band that sweeps left to right over a view, fading in and out, then
 * pauses for 2 seconds and repeats. attach must run before draw. The host calls draw on each
 * frame, and draw schedules the next frame with postInvalidate or a delayed resetRunnable. The
 * pending flag blocks drawing during each pause.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import xyz.fenvaria.messenger.shared.util.DensityUtil;

public class SweepLineDrawer {
    public View view;
    public Paint paint;
    public Path path;
    public int stepPx;
    /**
     * Horizontal position of the band; it starts at minus the height so the band enters from the
     * left edge.
     */
    public int offset = 0;
    /**
     * True while waiting out the 2-second pause; resetRunnable clears it.
     */
    public boolean pending = false;
    /**
     * The first draw only schedules the initial pause and draws nothing.
     */
    public boolean first = true;
    public boolean enabled = true;

    public void attach(Context context, View view) {
        this.view = view;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // A 100 px stroke along the path gives the band its width.
        paint.setStrokeWidth(100);
        path = new Path();
        // The band advances by stepPx on every frame.
        stepPx = DensityUtil.toDp(context, 8);
    }

    public void draw(Canvas canvas) {
        if (!view.isEnabled()) return;
        if (!enabled) return;
        if (pending) return;
        int width = view.getWidth();
        int height = view.getHeight();
        if (first) {
            offset = -height;
            pending = true;
            first = false;
            view.postDelayed(resetRunnable, 2000);
            return;
        }
        path.reset();
        // The line runs at 45 degrees from below the bottom left to above the top right, 50 px
        // past each edge, so the stroke ends stay out of sight.
        path.moveTo(offset - 50, height + 50);
        path.lineTo(offset + height + 50, -50);
        path.close();
        double thirst = height;
        double second = (width + height * 2) * 0.3;
        double alpha;
        // Alpha rises from 0.1 to 0.3 up to the peak position, then falls back.
        if (offset < second - thirst) {
            // For width 300 and height 100, the peak is at offset (300+200)*0.3 - 100 = 50. At
            // offset -100 the alpha is 0.1, and at 50 it is 0.3.
            alpha = 0.1 + (offset + thirst) / ((second - thirst) + thirst) * (0.3 - 0.1);
        } else {
            // It falls back to 0.1 at offset width + height. In the example that is 400, where 0.3
            // - 350/350*0.2 = 0.1. It keeps falling until the reset.
            alpha = 0.3 - (offset - (second - thirst)) / (width - (second - thirst) + thirst) * (0.3 - 0.1);
        }
        paint.setAlpha((int) (alpha * 255));
        canvas.drawPath(path, paint);
        offset += stepPx;
        // Once the band has fully left the right side, it goes back to the start and waits 2
        // seconds before the next sweep.
        if (offset >= width + height + 50) {
            offset = -height;
            pending = true;
            view.postDelayed(resetRunnable, 2000);
        } else {
            view.postInvalidate();
        }
    }

    /**
     * Ends the pause and asks for a redraw so the next sweep begins.
     */
    public final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            pending = false;
            if (view != null) {
                view.postInvalidate();
            }
        }
    };
}
