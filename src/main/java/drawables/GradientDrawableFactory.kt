package drawables

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/**
 * Gradient drawables from colour strings ("#RRGGBB" or "#AARRGGBB").
 */
object GradientDrawableFactory {
    /**
     * A top-to-bottom gradient through the colours in order. An unparsable colour makes
     * Color.parseColor throw.
     */
    @JvmStatic
    fun create(colors: Array<String>): GradientDrawable {
        val parsed = IntArray(colors.size) { Color.parseColor(colors[it]) }
        return GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, parsed)
    }
}
