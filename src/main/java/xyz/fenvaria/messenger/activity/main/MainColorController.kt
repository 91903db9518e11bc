package xyz.fenvaria.messenger.activity.main

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme

/**
 * Applies the user's colours (Settings) to a page: the main colour on the compose button and the
 * checked drawer item, and a navigation bar that matches the theme.
 */
class MainColorController(private val activity: AppCompatActivity) {

    fun colorActivity() {
        val main = activity as? MessengerActivity ?: return
        main.fab.backgroundTintList = ColorStateList.valueOf(Settings.mainColorSet.color)
    }

    fun configureGlobalColors() {
        val main = activity as? MessengerActivity ?: return
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        val colors = ColorStateList(states, intArrayOf(Settings.mainColorSet.color, Color.GRAY))
        main.getNavView().itemIconTintList = colors
        main.getNavView().itemTextColor = colors
    }

    fun configureNavigationBarColor() {
        activity.window.navigationBarColor = if (Settings.baseTheme == BaseTheme.BLACK) Color.BLACK else Color.WHITE
    }
}
