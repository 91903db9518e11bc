package xyz.fenvaria.messenger.shared.util

import android.os.Build

object AndroidVersionUtil {

    /** True from Android 8.0 (notification channels) on. */
    val isAndroidO: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
