/*
 * Rounds a float to the nearest Int for Java callers; NaN throws.
 */
package math

import kotlin.math.roundToInt

object MathUtils {
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}
