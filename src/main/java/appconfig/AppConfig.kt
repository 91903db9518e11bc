/*
 * Keeps the main page's flags in the private "app_config" preferences: how many times the main
 * page was entered, whether the private entrance is hidden, when the overlay permission was last
 * requested, and whether the set-password dialog was shown. Each getter opens the preferences anew
 * through prefs, and each setter writes with apply, so the value is stored in the background while
 * later reads in this process already see it.
 */
package appconfig

import android.content.Context
import android.content.SharedPreferences

/**
 * The main page's own flags in the "app_config" preferences.
 */
object AppConfig {
    private const val PREFS = "app_config"
    private const val KEY_MAIN_PAGE_ENTER_COUNT = "main_page_enter_count"
    /** Written by the private-box hide switch (PrivateHideSettingFragment). */
    private const val KEY_PRIVATE_BOX_HIDDEN = "is_private_box"
    private const val KEY_POPUP_WINDOW_CHECK_TIME = "popup_window_check_time"
    private const val KEY_HAS_SHOWN_SET_PASSWORD_DIALOG = "has_shown_set_password_dialog"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * 0 until a count is first stored.
     */
    fun getMainPageEnterCount(context: Context): Int =
        prefs(context).getInt(KEY_MAIN_PAGE_ENTER_COUNT, 0)

    fun setMainPageEnterCount(context: Context, count: Int) {
        prefs(context).edit().putInt(KEY_MAIN_PAGE_ENTER_COUNT, count).apply()
    }

    fun isPrivateEntranceHidden(context: Context): Boolean =
        prefs(context).getBoolean(KEY_PRIVATE_BOX_HIDDEN, false)

    /** When the overlay permission was last asked for; 0 when there is nothing to check. */
    fun getPopupWindowCheckTime(context: Context): Long =
        prefs(context).getLong(KEY_POPUP_WINDOW_CHECK_TIME, 0L)

    /**
     * Passing true records the current time in milliseconds; passing false sets it back to 0.
     */
    fun setShouldCheckPopupWindow(context: Context, shouldCheck: Boolean) {
        prefs(context).edit()
            .putLong(KEY_POPUP_WINDOW_CHECK_TIME, if (shouldCheck) System.currentTimeMillis() else 0L)
            .apply()
    }

    fun hasShownSetPasswordDialog(context: Context): Boolean =
        prefs(context).getBoolean(KEY_HAS_SHOWN_SET_PASSWORD_DIALOG, false)

    fun setHasShownSetPasswordDialog(context: Context, shown: Boolean) {
        prefs(context).edit().putBoolean(KEY_HAS_SHOWN_SET_PASSWORD_DIALOG, shown).apply()
    }
}
