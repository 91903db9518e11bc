/*
 * Builds ColorDrawables with a fractional opacity and installs them as ViewGroup backgrounds, or
 * changes the alpha of a view's existing background. The string overloads parse the color and
 * delegate to the int versions.
 */
package xyz.fenvaria.messenger.shared.util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

object DrawableUtils {

    fun createTransparentColorDrawable(colorInt: Int, alpha: Float): Drawable {
        // Clamps alpha to 0..1 and scales it to the 0..255 drawable range, truncating: 0.5 gives
        // 127, 1.5 gives 255.
        val alphaInt = (alpha.coerceIn(0f, 1f) * 255).toInt()
        val drawable = ColorDrawable(colorInt)
        drawable.alpha = alphaInt
        return drawable
    }

    fun setDrawableAlpha(view: View, alpha: Float) {
        val alphaInt = (alpha.coerceIn(0f, 1f) * 255).toInt()
        // Changes the background already set on the view, so the view needs a non-null background.
        view.background.alpha = alphaInt
    }

    fun setViewGroupTransparentBackground(viewGroup: ViewGroup, colorInt: Int,
                                          alpha: Float) {
        viewGroup.background = createTransparentColorDrawable(colorInt, alpha)
    }

    fun setViewGroupTransparentBackground(viewGroup: ViewGroup, colorString: String,
                                          alpha: Float) {
        viewGroup.background = createTransparentColorDrawable(colorString, alpha)
    }

    fun createTransparentColorDrawable(colorString: String, alpha: Float): Drawable {
        // Color.parseColor throws IllegalArgumentException for an unrecognized color string.
        return createTransparentColorDrawable(Color.parseColor(colorString), alpha)
    }
}
