/*
 * Listener that links cycles of the spinner animation. It resets the cycle counter when the
 * animation starts. On each repeat it moves the end values into the start fields, advances the
 * color and counts cycles, or ends the shrinking phase.
 */
package app.dialog2;

import android.view.animation.Animation;

public class SpinnerAnimationListener implements android.view.animation.Animation.AnimationListener {
    public final ProgressDrawable spinner;
    public final ProgressDrawable.ProgressState state;

    public SpinnerAnimationListener(ProgressDrawable ring, ProgressDrawable.ProgressState state) {
        this.spinner = ring;
        this.state = state;
    }

    public void onAnimationStart(Animation animation) {
        // Starts the rotation offset in SpinnerAnimation from 0 degrees.
        spinner.rotationCount = 0.0F;
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
        // The values where the last cycle ended become the starting values of the next cycle, so
        // the arc continues without a jump.
        state.startTrim = state.endTrim;
        state.startTrimNext = state.endTrimNext;
        state.rotationFrom = state.rotationTo;
        // Colors cycle and wrap. With 3 colors, the index runs 0, 1, 2, 0.
        state.colorIndex = (state.colorIndex + 1) % state.colors.length;
        state.endTrim = state.startTrimNext;
        state.update();
        if (spinner.shrinking) {
            spinner.shrinking = false;
            // Leaving shrinking mode also resets the cycle length to 1333 ms.
            animation.setDuration(1333L);
            state.setShrinking(false);
        } else {
            // Wraps at 5, because 5 cycles of 144 degrees make 720, two full turns.
            spinner.rotationCount = (spinner.rotationCount + 1.0F) % 5.0F;
        }
    }
}
