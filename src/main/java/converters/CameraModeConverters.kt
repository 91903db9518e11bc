/*
 * Maps the string and int-array values reported by the deprecated
 * android.hardware.Camera.Parameters API to the app's typed capability values. Each converter is a
 * singleton object that is itself a function. It can be passed wherever a (String) -> T? or
 * (IntArray) -> FpsRange? is expected, such as when mapping a list of supported values. Unknown
 * strings are answered, not thrown on.
 */
package converters

import android.hardware.Camera
import capability.AntiBandingMode
import capability.FlashMode
import capability.FocusMode
import capability.FpsRange

/*
 * Turn camera parameter values into their typed forms. A value with no typed form gives null.
 */

@Suppress("DEPRECATION")
object FlashModeConverter : (String) -> FlashMode? {
    override fun invoke(code: String): FlashMode? = when (code) {
        Camera.Parameters.FLASH_MODE_OFF -> FlashMode.OFF
        Camera.Parameters.FLASH_MODE_ON -> FlashMode.ON
        Camera.Parameters.FLASH_MODE_AUTO -> FlashMode.AUTO
        // The platform's red-eye flash mode becomes AUTO_RED_EYE, since it is automatic flash with
        // red-eye reduction.
        Camera.Parameters.FLASH_MODE_RED_EYE -> FlashMode.AUTO_RED_EYE
        Camera.Parameters.FLASH_MODE_TORCH -> FlashMode.TORCH
        else -> null
    }
}

@Suppress("DEPRECATION")
object FocusModeConverter : (String) -> FocusMode? {
    override fun invoke(code: String): FocusMode? = when (code) {
        Camera.Parameters.FOCUS_MODE_FIXED -> FocusMode.FIXED
        Camera.Parameters.FOCUS_MODE_INFINITY -> FocusMode.INFINITY
        Camera.Parameters.FOCUS_MODE_MACRO -> FocusMode.MACRO
        Camera.Parameters.FOCUS_MODE_AUTO -> FocusMode.AUTO
        Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE -> FocusMode.CONTINUOUS_PICTURE
        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO -> FocusMode.CONTINUOUS_VIDEO
        Camera.Parameters.FOCUS_MODE_EDOF -> FocusMode.EDOF
        else -> null
    }
}

@Suppress("DEPRECATION")
object AntiBandingConverter : (String) -> AntiBandingMode? {
    override fun invoke(code: String): AntiBandingMode? = when (code) {
        Camera.Parameters.ANTIBANDING_AUTO -> AntiBandingMode.AUTO
        Camera.Parameters.ANTIBANDING_50HZ -> AntiBandingMode.HZ50
        Camera.Parameters.ANTIBANDING_60HZ -> AntiBandingMode.HZ60
        // The platform's "off" value becomes NONE. No other constant maps to it.
        Camera.Parameters.ANTIBANDING_OFF -> AntiBandingMode.NONE
        else -> null
    }
}

/** A range is {min, max}; any other length gives null. */
object FpsRangeConverter : (IntArray) -> FpsRange? {
    /**
     * The two ints are kept as given, index 0 as the first bound and index 1 as the second, with
     * no scaling or reordering.
     */
    override fun invoke(range: IntArray): FpsRange? =
        if (range.size == 2) FpsRange(range[0], range[1]) else null
}
