/*
 * Drives one cycle of a circular progress indicator by writing trim and rotation values into
 * shared progress state. SpinnerAnimationListener then moves the end values into the start fields
 * on each repeat. In normal mode the arc grows and shrinks while the whole ring turns. In
 * shrinking mode it only moves the end trim and the rotation toward fixed targets, and the
 * listener turns that mode off after one cycle.
 */
package app.dialog2;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SpinnerAnimation extends Animation {
    public final ProgressDrawable spinner;
    public final ProgressDrawable.ProgressState state;

    public SpinnerAnimation(ProgressDrawable ring, ProgressDrawable.ProgressState state) {
        this.spinner = ring;
        this.state = state;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if (spinner.shrinking) {
            // The target is the next whole step past the current rotation in units of 0.8. For
            // example, rotationFrom 1.0 gives floor(1.25) + 1 = 2.
            float targetRotationDegrees = (float) (Math.floor((double) (state.rotationFrom / 0.8F)) + 1.0D);
            state.endTrim = android.support.v4.media.session.a_2.a(state.startTrimNext, state.startTrim, interpolatedTime, state.startTrim);
            state.update();
            state.rotationTo = android.support.v4.media.session.a_2.a(targetRotationDegrees, state.rotationFrom, interpolatedTime, state.rotationFrom);
            state.update();
        } else {
            // Smallest arc kept visible, found from the stroke's rotationDegrees and the
            // circumference.
            float minArc = (float) Math.toRadians(state.rotationDegrees / (state.circumference * 6.283185307179586D));
            float startingEndTrim = state.startTrimNext;
            float startingTrim = state.startTrim;
            float startingRotation = state.rotationFrom;
            // The two trim edges move by about 0.8 each cycle on different interpolators, which
            // opens and closes the arc.
            float endTrim = startingEndTrim + (0.8F - minArc) * ProgressDrawable.END_INTERPOLATOR.getInterpolation(interpolatedTime);
            float trim = startingTrim + 0.8F * ProgressDrawable.START_INTERPOLATOR.getInterpolation(interpolatedTime);
            // If the edges drift a full turn or more apart, the end is pulled to half a turn past
            // the start.
            if (Math.abs(endTrim - trim) >= 1.0F) {
                endTrim = trim + 0.5F;
            }

            state.endTrimNext = endTrim;
            state.update();
            state.endTrim = trim;
            state.update();
            state.rotationTo = startingRotation + 0.25F * interpolatedTime;
            state.update();
            // rotationCount / 5 * 720 is 144 per completed cycle, so cycle n starts at 144*n
            // degrees where cycle n-1 ended. For example, rotationCount 2 at t 0.5 gives 72 + 288
            // = 360.
            spinner.rotation = 144.0F * interpolatedTime + spinner.rotationCount / 5.0F * 720.0F;
            spinner.invalidateSelf();
            // Once the host view is detached, the spinner stops itself instead of animating off
            // screen.
            if(spinner.host.getParent() == null) {
                spinner.stop();
            }
        }
    }
}
