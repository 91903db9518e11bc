package animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Small view animations used by the app's screens.
 */
public final class AnimationHelper {
    private AnimationHelper() {
    }

    /**
     * A breathing animation: the view scales to (scaleX, scaleY) and back, over and over, each way
     * taking duration ms. The caller starts it and cancels it with {@link #cancel}.
     */
    public static ObjectAnimator pulse(View view, float scaleX, float scaleY, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scaleX),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scaleY));
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        return animator;
    }

    public static void cancel(ValueAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }
}
