/*
 * Ignores the snap preference and returns the shift that centres the view in the box; for example,
 * a view at 100–300 in a box of 0–1000 moves by 500 − 200 = 300.
 */
package app.autoreply

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class TemplateSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        val viewCenter = viewStart + (viewEnd - viewStart) / 2
        val boxCenter = boxStart + (boxEnd - boxStart) / 2
        return boxCenter - viewCenter
    }
}
