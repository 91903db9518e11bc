package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.util.TypedValue

object DensityUtil {

    /** The size in pixels of [dp] density-independent pixels. */
    @JvmStatic
    fun toDp(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
}
