package xyz.fenvaria.messenger.shared.util.listener

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View

/**
 * Shows the view's ripple on every touch, also where the view does not take clicks: the
 * background is pressed at the touch point and released a moment later.
 */
class ForcedRippleTouchListener(private val view: View) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val background = view.background ?: return false
            background.setHotspot(event.x, event.y)
            background.state = intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled)
            view.postDelayed(app.listeners2.ViewActionRunnable(background, 6), RELEASE_DELAY)
        }
        return false
    }

    companion object {
        private const val RELEASE_DELAY = 200L

        /** Releases the pressed ripple of [drawable]. */
        @JvmStatic
        fun runViewAction(drawable: Drawable) {
            drawable.state = intArrayOf()
        }
    }
}
