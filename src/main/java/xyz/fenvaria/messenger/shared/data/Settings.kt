package xyz.fenvaria.messenger.shared.data

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.blankj.utilcode.util.Utils
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme
import xyz.fenvaria.messenger.shared.data.pojo.VibratePattern
import xyz.fenvaria.messenger.shared.util.TimeUtils

/**
 * The app's settings, read from its default SharedPreferences. Every value is read from the
 * preferences when asked for, so a value written through [setValue] is seen at once;
 * [forceUpdate] binds the context the values are read through.
 */
object Settings {

    private var appContext: Context? = null

    private val context: Context
        get() = appContext ?: Utils.getApp().also { appContext = it }

    private val prefs: SharedPreferences
        get() = getSharedPrefs(context)

    private fun key(resId: Int): String = context.getString(resId)

    private fun bool(resId: Int, def: Boolean) = prefs.getBoolean(key(resId), def)

    private fun string(resId: Int, def: String?) = prefs.getString(key(resId), def)

    fun getSharedPrefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /** Re-binds the settings to [context]'s application; later reads see the stored values. */
    fun forceUpdate(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmOverloads
    fun setValue(context: Context, key: String, value: Boolean, forceUpdate: Boolean = false) {
        getSharedPrefs(context).edit().putBoolean(key, value).apply()
        if (forceUpdate) forceUpdate(context)
    }

    @JvmOverloads
    fun setValue(context: Context, key: String, value: String?, forceUpdate: Boolean = false) {
        getSharedPrefs(context).edit().putString(key, value).apply()
        if (forceUpdate) forceUpdate(context)
    }

    @JvmOverloads
    fun setValue(context: Context, key: String, value: Long, forceUpdate: Boolean = false) {
        getSharedPrefs(context).edit().putLong(key, value).apply()
        if (forceUpdate) forceUpdate(context)
    }

    @JvmOverloads
    fun setValue(context: Context, key: String, value: Int, forceUpdate: Boolean = false) {
        getSharedPrefs(context).edit().putInt(key, value).apply()
        if (forceUpdate) forceUpdate(context)
    }

    // ---- general ----

    val firstStart: Boolean
        get() = bool(R.string.pref_first_start, true)

    val baseTheme: BaseTheme
        get() = BaseTheme.fromValue(string(R.string.pref_base_theme, null))

    /** Dark when the theme says so, or when it follows the system and the system is in night mode. */
    fun isCurrentlyDarkTheme(context: Context): Boolean = when (baseTheme) {
        BaseTheme.ALWAYS_LIGHT -> false
        BaseTheme.ALWAYS_DARK, BaseTheme.BLACK -> true
        BaseTheme.DAY_NIGHT -> context.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    val mainColorSet: ColorSet
        get() {
            val c = context
            val p = prefs
            return ColorSet(
                p.getInt(key(R.string.pref_global_primary_color), ContextCompat.getColor(c, R.color.colorPrimary)),
                p.getInt(key(R.string.pref_global_primary_dark_color), ContextCompat.getColor(c, R.color.colorPrimaryDark)),
                p.getInt(key(R.string.pref_global_primary_light_color), ContextCompat.getColor(c, R.color.colorPrimaryLight)),
                p.getInt(key(R.string.pref_global_accent_color), ContextCompat.getColor(c, R.color.colorAccent))
            )
        }

    val needShowNavigationColor: Boolean
        get() = bool(R.string.pref_need_show_navigation_color, false)

    val isShowQuickEntry: Boolean
        get() = bool(R.string.pref_show_quick_entry, true)

    val timestampEveryMessage: Boolean
        get() = bool(R.string.pref_message_timestamp, false)

    /** Font sizes in sp, from the font-size choice ("small", "normal", "large", "extra_large"). */
    val smallFont: Int
        get() = fontSizes()[0]

    val mediumFont: Int
        get() = fontSizes()[1]

    val largeFont: Int
        get() = fontSizes()[2]

    private fun fontSizes(): IntArray = when (string(R.string.pref_font_size, "normal")) {
        "small" -> intArrayOf(10, 12, 14)
        "large" -> intArrayOf(14, 16, 18)
        "extra_large" -> intArrayOf(16, 18, 20)
        else -> intArrayOf(12, 14, 16)
    }

    // ---- messages ----

    /**
     * The delay before a message is sent, in milliseconds. The choice is stored as the label the
     * user picked ("one second"...) or as a number of milliseconds; anything else means no delay.
     */
    val delayedSendingTimeout: Long
        get() {
            val value = prefs.all[key(R.string.pref_delayed_sending)] ?: return 0L
            if (value is Number) return value.toLong()
            val text = value.toString()
            text.toLongOrNull()?.let { return it }
            val c = context
            return when (text) {
                c.getString(R.string.one_second) -> TimeUtils.SECOND
                c.getString(R.string.three_seconds) -> TimeUtils.SECOND * 3
                c.getString(R.string.five_seconds) -> TimeUtils.SECOND * 5
                c.getString(R.string.ten_seconds) -> TimeUtils.SECOND * 10
                c.getString(R.string.fifteen_seconds) -> TimeUtils.SECOND * 15
                c.getString(R.string.thirty_seconds) -> TimeUtils.SECOND * 30
                c.getString(R.string.one_minute) -> TimeUtils.MINUTE
                else -> 0L
            }
        }

    val deliveryReports: Boolean
        get() = bool(R.string.pref_delivery_reports, false)

    val signature: String?
        get() = string(R.string.pref_signature, null)

    val supportSendSoundEffect: Boolean
        get() = bool(R.string.pref_send_sound_effects, true)

    val stripUnicode: Boolean
        get() = bool(R.string.pref_strip_unicode, false)

    val internalBrowser: Boolean
        get() = bool(R.string.pref_internal_browser, true)

    // ---- notifications ----

    val ringtone: String?
        get() = string(R.string.pref_ringtone, null)

    /** Stored as the label the user picked; unknown or missing labels mean [VibratePattern.DEFAULT]. */
    val vibrate: VibratePattern
        get() {
            val label = string(R.string.pref_vibrate, null)
            val c = context
            return VibratePattern.values().firstOrNull { c.getString(it.labelRes) == label } ?: VibratePattern.DEFAULT
        }

    /** Repeat interval in milliseconds, -1 for never. Stored as the label the user picked or as milliseconds. */
    val repeatNotifications: Long
        get() {
            val text = string(R.string.pref_repeat_notifications, null) ?: return -1L
            text.toLongOrNull()?.let { return it }
            val c = context
            return when (text) {
                c.getString(R.string.repeat_one_min) -> TimeUtils.MINUTE
                c.getString(R.string.repeat_two_mins) -> TimeUtils.MINUTE * 2
                c.getString(R.string.repeat_five_mins) -> TimeUtils.MINUTE * 5
                c.getString(R.string.repeat_ten_mins) -> TimeUtils.MINUTE * 10
                c.getString(R.string.repeat_half_hour) -> TimeUtils.MINUTE * 30
                c.getString(R.string.repeat_hour) -> TimeUtils.HOUR
                else -> -1L
            }
        }

    val headsUp: Boolean
        get() = bool(R.string.pref_heads_up, true)

    val wakeScreen: Boolean
        get() = bool(R.string.pref_wake_screen, false)

    val historyInNotifications: Boolean
        get() = bool(R.string.pref_history_in_notifications, true)

    val hideMessageContentNotifications: Boolean
        get() = bool(R.string.pref_hide_message_content, false)

    val blockedNotification: Boolean
        get() = bool(R.string.pref_blacklist_notification_content, false)

    val supportNotificationToolbar: Boolean
        get() = bool(R.string.pref_notification_toolbar, false)

    val supportPopupWindow: Boolean
        get() = bool(R.string.pref_popup_window, false)

    val supportQuickMessageForScreenLock: Boolean
        get() = bool(R.string.pref_quick_message_screen_lock, false)

    // ---- private conversations ----

    val privateConversationsPasscode: String?
        get() = string(R.string.pref_private_conversation_passcode, null)

    /** The account server that mails passcode-recovery codes. */
    val accountServerUrl: String
        get() = string(R.string.pref_account_server, null) ?: context.getString(R.string.account_server_default)

    val privateTitleName: String
        get() = string(R.string.pref_private_rename, null) ?: context.getString(R.string.private_title_default)

    val privateNotification: Boolean
        get() = bool(R.string.pref_private_turn_on, true)

    val privateCustomiseNotification: String?
        get() = string(R.string.pref_private_notification_content, null)

    // ---- auto reply and driving mode ----

    val isAutoReplyEnabled: Boolean
        get() = prefs.getBoolean("auto_reply_enabled", false)

    /** The type of the chosen auto-reply mode (AutoReplyMode.type); driving when none was chosen. */
    val currentAutoReplyModeType: String
        get() = prefs.getString("current_auto_reply_mode_type", null) ?: "driving"

    /** The id of the auto-reply message chosen for driving mode, 0 when none was chosen. */
    val autoReplyModeDriveMessageId: Long
        get() = getAutoReplyMessageId("driving")

    /** The key of the auto-reply message chosen for the mode (AutoReplyMode.type). */
    fun autoReplyMessageIdKey(modeType: String): String =
        if (modeType == "driving") "auto_reply_mode_drive_message_id" else "auto_reply_mode_${modeType}_message_id"

    /** The id of the auto-reply message chosen for the mode, 0 when none was chosen. */
    fun getAutoReplyMessageId(modeType: String): Long = prefs.getLong(autoReplyMessageIdKey(modeType), 0L)

    /** Whether auto replies go only to numbers of the device's contacts. */
    val isOnlyReplyContactEnabled: Boolean
        get() = prefs.getBoolean("only_reply_contact_enabled", false)

    fun isAutoActiveDrivingModeEnabled(): Boolean = prefs.getBoolean("auto_active_driving_mode_enabled", false)

    /** Whether a connected car turned driving mode on for now (until a mode is picked by hand). */
    fun isTempDrivingModeEnabled(): Boolean = prefs.getBoolean("temp_driving_mode_enabled", false)

    fun setTempDrivingModeEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("temp_driving_mode_enabled", enabled).apply()
    }
}
