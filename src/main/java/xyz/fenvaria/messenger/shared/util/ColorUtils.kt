package xyz.fenvaria.messenger.shared.util

import java.util.Locale

object ColorUtils {

    /** The colour as "#AARRGGBB". */
    fun convertToHex(color: Int): String = String.format(Locale.US, "#%08X", color)
}
