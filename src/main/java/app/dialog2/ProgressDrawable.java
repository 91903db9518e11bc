/*
 * Draws a progress arc on a ring; an animation started on the host view drives it.
 * ProgressDrawable holds the whole-canvas rotation and the animation, while ProgressState holds
 * the arc's trims, colours and the paint. The animation repeats without end, one 1333 ms linear
 * cycle at a time, and its listener shares the same state. stop clears the host's animation and
 * zeroes the trims, so the next draw paints nothing until the animation moves them again.
 */
package app.dialog2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

/**
 * A circular progress spinner: an arc whose ends chase each other around the ring, turning and
 * changing colour each cycle, run by SpinnerAnimation on the host view.
 */
public class ProgressDrawable extends Drawable implements Animatable {
    public static final Interpolator END_INTERPOLATOR = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    public static final Interpolator START_INTERPOLATOR = new PathInterpolator(0.4f, 0f, 0.2f, 1f);

    public final View host;
    /**
     * The state gets this drawable so its update() can invalidate it.
     */
    public final ProgressState state = new ProgressState(this);
    public boolean shrinking;
    public float rotation;
    public float rotationCount;
    private final Animation animation;

    public ProgressDrawable(View host, int... colors) {
        this.host = host;
        state.colors = colors;
        animation = new SpinnerAnimation(this, state);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        // A linear interpolator keeps the animation's time even; any easing has to come from the
        // code that drives the state.
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1333L);
        animation.setAnimationListener(new SpinnerAnimationListener(this, state));
    }

    @Override
    public void start() {
        // Reset first so start always begins a fresh cycle, even after an earlier run.
        animation.reset();
        host.startAnimation(animation);
    }

    @Override
    public void stop() {
        host.clearAnimation();
        rotation = 0;
        // Passing false zeroes every trim, and a zero sweep makes draw skip the arc, so the
        // spinner vanishes.
        state.setShrinking(false);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        // True between the animation's first frame and its end; with infinite repeats it ends only
        // when cleared.
        return animation.hasStarted() && !animation.hasEnded();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Save and restoreToCount undo the rotation, so it affects only this drawable's drawing.
        int save = canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        state.draw(canvas, bounds);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter go to the state's single paint, which is used for every colour.
        state.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        state.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, since only the arc is drawn and the rest of the bounds stays clear.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The arc: trims are fractions of the ring (endTrim is where the arc starts, endTrimNext where
     * it ends), rotationTo a fraction of a turn; rotationDegrees holds the stroke width and
     * circumference the ring's radius.
     */
    public static class ProgressState {
        private final Drawable owner;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF arc = new RectF();
        public float rotationFrom;
        public float rotationTo;
        public float startTrim;
        public float startTrimNext;
        public float endTrim;
        public float endTrimNext;
        public float rotationDegrees = 6f;
        public float circumference = 20f;
        public int[] colors;
        public int colorIndex;

        ProgressState(Drawable owner) {
            this.owner = owner;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.SQUARE);
        }

        public void update() {
            owner.invalidateSelf();
        }

        /** Leaving the shrink pass starts the next cycle from a collapsed arc. */
        public void setShrinking(boolean shrinking) {
            if (!shrinking) {
                startTrim = startTrimNext = endTrim = endTrimNext = 0;
                rotationFrom = rotationTo = 0;
            }
        }

        void draw(Canvas canvas, Rect bounds) {
            float inset = rotationDegrees / 2f;
            // With stroke 6 the inset is 3; in 48x48 bounds, min(20, 24 - 3) keeps radius 20,
            // while 30x30 bounds give min(20, 15 - 3) = 12, so the stroke stays inside the bounds.
            float radius = Math.min(circumference, Math.min(bounds.width(), bounds.height()) / 2f - inset);
            arc.set(bounds.centerX() - radius, bounds.centerY() - radius, bounds.centerX() + radius, bounds.centerY() + radius);
            // Trims are fractions of a turn: endTrim 0.1, endTrimNext 0.35 and rotationTo 0.25
            // start the arc at 126 degrees and sweep it 90 degrees.
            float start = (endTrim + rotationTo) * 360f;
            float sweep = (endTrimNext - endTrim) * 360f;
            // A zero sweep, or no colours at all, draws nothing; colorIndex must stay within
            // colors when there are any.
            if (sweep == 0 || colors == null || colors.length == 0) {
                return;
            }
            paint.setColor(colors[colorIndex]);
            paint.setStrokeWidth(rotationDegrees);
            canvas.drawArc(arc, start, sweep, false, paint);
        }
    }
}
