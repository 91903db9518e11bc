package xyz.fenvaria.messenger.shared.view

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/**
 * The main page's drawer layout. On Android 10 and later it keeps a strip along the start edge
 * out of the system back gesture, so a swipe from that edge still opens the drawer.
 */
class ExclusionRectDrawerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DrawerLayout(context, attrs, defStyleAttr) {

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val edge = (EDGE_WIDTH_DP * resources.displayMetrics.density).toInt()
            val height = b - t
            // The system allows at most 200dp of exclusion per edge: centred vertically.
            val exclusionHeight = minOf(height, (200 * resources.displayMetrics.density).toInt())
            val top = (height - exclusionHeight) / 2
            val width = r - l
            val left = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) width - edge else 0
            systemGestureExclusionRects = listOf(Rect(left, top, left + edge, top + exclusionHeight))
        }
    }

    companion object {
        private const val EDGE_WIDTH_DP = 20
    }
}
