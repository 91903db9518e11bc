package animation

import android.view.View

/**
 * Told when a view's animation is cancelled or has ended.
 */
interface ViewAnimatorListener {
    fun onAnimationCancel(view: View)

    fun onAnimationEnd(view: View)
}
