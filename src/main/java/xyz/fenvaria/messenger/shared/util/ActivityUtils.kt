package xyz.fenvaria.messenger.shared.util

import android.app.Activity
import android.app.ActivityManager
import android.view.View
import androidx.core.graphics.ColorUtils as AndroidColorUtils

object ActivityUtils {

    /**
     * Colours the status bar. The icons turn dark when [iconBackgroundColor] (the colour they sit
     * over, the status bar colour itself by default) is light.
     */
    @JvmStatic
    @JvmOverloads
    fun setStatusBarColor(activity: Activity?, color: Int, iconBackgroundColor: Int = color) {
        val window = activity?.window ?: return
        window.statusBarColor = color
        val decor = window.decorView
        decor.systemUiVisibility = if (AndroidColorUtils.calculateLuminance(iconBackgroundColor) > 0.5) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** The title and colour of the activity's entry in the recent-apps list. */
    @JvmStatic
    fun setTaskDescription(activity: Activity, title: String, color: Int) {
        @Suppress("DEPRECATION")
        activity.setTaskDescription(ActivityManager.TaskDescription(title, null, color or 0xFF000000.toInt()))
    }
}
