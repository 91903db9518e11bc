/*
 * Base activity that colors a subclass's top bar and status bar, holds a lazily created
 * WindowInsetHelper and offers short toast helpers. Subclasses return their toolbar from
 * getTopBar. On each onResume the bar is painted with top_bar_bg_primary only when both the
 * isApplyTopBarWithPrimaryColor flag and Settings.needShowNavigationColor are true. After
 * painting, onUpdateTopBarBgColor lets the subclass restyle its own views.
 */
package xyz.fenvaria.messenger.activity

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import base.DialogHelper
import com.facebook.internal.e_2
import helper.WindowInsetHelper
import util.PermissionUtils
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.ActivityUtils

open class BaseAppActivity : DialogHelper() {

    /**
     * lazy defers creation until first access, because window is not available while the activity
     * object is being constructed.
     */
    private val mWindowInsetsHelper: WindowInsetHelper by lazy {
        WindowInsetHelper(window)
    }

    /**
     * Empty hook, called after the top bar has been painted.
     */
    open fun onUpdateTopBarBgColor(bgColor: Int) {

    }

    /**
     * If either flag is false, the bar keeps whatever color it already had.
     */
    private fun applyTopBarWithPrimaryColor() {
        val isApply = e_2.g.callback.isApplyTopBarWithPrimaryColor
        if (!isApply) {
            return
        }
        val showColor = Settings.needShowNavigationColor
        if (!showColor) {
            return
        }
        updateTopBarBgColor(ContextCompat.getColor(this, R.color.top_bar_bg_primary))
    }

    /**
     * With isApply true this takes the primary-color path, including the hook; otherwise it uses
     * the main color set for the status bar and contact_fun_item_bg for the toolbar, without
     * calling onUpdateTopBarBgColor.
     */
    open fun updateToolBarColor(isApply: Boolean = false) {
        if (isApply) {
            updateTopBarBgColor(ContextCompat.getColor(this, R.color.top_bar_bg_primary))
            return
        }
        val color = Settings.mainColorSet.color
        ActivityUtils.setStatusBarColor(this, color, color)
        onUpdateToolBarBgColor(ContextCompat.getColor(this, R.color.contact_fun_item_bg))
    }

    open fun onUpdateToolBarBgColor(bgColor: Int) {
        val toolbar = getTopBar()
        toolbar?.let {
            PermissionUtils.setStatusBarColor(window, bgColor)
            it.setBackgroundColor(bgColor)
        }
    }

    /**
     * The status bar and toolbar change only when getTopBar is non-null, but the hook runs either
     * way.
     */
    private fun updateTopBarBgColor(bgColor: Int) {
        val toolbar = getTopBar()
        toolbar?.let {
            PermissionUtils.setStatusBarColor(window, bgColor)
            it.setBackgroundColor(bgColor)
        }
        onUpdateTopBarBgColor(bgColor)
    }

    /**
     * Returning null makes both coloring paths skip the bar.
     */
    open fun getTopBar(): View? {
        return null
    }

    override fun onResume() {
        super.onResume()
        applyTopBarWithPrimaryColor()
        Log.d("SettingsActivity", "onResume: ")
    }

    fun showToast(stringResId: Int) {
        Toast.makeText(this, stringResId, Toast.LENGTH_SHORT).show()
    }

    fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * The first read creates the helper; BackupDataActivity refreshes it from its color hook.
     */
    val windowInsetHelper: WindowInsetHelper
        get() = mWindowInsetsHelper
}
