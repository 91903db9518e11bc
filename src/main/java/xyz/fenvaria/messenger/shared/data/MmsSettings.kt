package xyz.fenvaria.messenger.shared.data

import android.content.Context
import com.blankj.utilcode.util.Utils
import xyz.fenvaria.messenger.shared.R

/**
 * The MMS settings, read from the same preferences as [Settings] whenever they are asked for.
 */
object MmsSettings {

    private val context: Context
        get() = Utils.getApp()

    private fun bool(resId: Int, def: Boolean): Boolean {
        val c = context
        return Settings.getSharedPrefs(c).getBoolean(c.getString(resId), def)
    }

    private fun string(resId: Int): String? {
        val c = context
        return Settings.getSharedPrefs(c).all[c.getString(resId)]?.toString()
    }

    val groupMMS: Boolean
        get() = bool(R.string.pref_group_mms, true)

    val autoSaveMedia: Boolean
        get() = bool(R.string.pref_auto_save_media, false)

    val overrideSystemAPN: Boolean
        get() = bool(R.string.pref_override_system_apn, false)

    /**
     * The largest image sent by MMS, in bytes. Stored as a byte count or as a size label such as
     * "300_kb" or "2_mb" (the settings page counts 1000 KB to the MB); 300 KB when unset or unreadable.
     */
    val maxImageSize: Long
        get() {
            val value = string(R.string.pref_mms_size)?.trim()?.lowercase() ?: return DEFAULT_MAX_IMAGE_SIZE
            value.toLongOrNull()?.let { return it }
            val number = value.takeWhile { it.isDigit() }.toLongOrNull() ?: return DEFAULT_MAX_IMAGE_SIZE
            return when {
                value.endsWith("mb") -> number * 1000L * 1024L
                value.endsWith("kb") -> number * 1024L
                else -> DEFAULT_MAX_IMAGE_SIZE
            }
        }

    /**
     * After how many text messages a long text is sent as MMS instead. The choice is stored as its
     * list position: position 0 ("never") is -1, every other position is its own number.
     */
    val numberOfMessagesBeforeMms: Int
        get() {
            val position = string(R.string.pref_convert_to_mms)?.toIntOrNull() ?: return DEFAULT_MESSAGES_BEFORE_MMS
            return if (position == 0) -1 else position
        }

    val mmscUrl: String?
        get() = string(R.string.pref_mmsc_url)

    val mmsProxy: String?
        get() = string(R.string.pref_mms_proxy)

    val mmsPort: String?
        get() = string(R.string.pref_mms_port)

    val userAgent: String?
        get() = string(R.string.pref_user_agent)

    val userAgentProfileUrl: String?
        get() = string(R.string.pref_user_agent_profile_url)

    val userAgentProfileTagName: String?
        get() = string(R.string.pref_user_agent_profile_tag)

    private const val DEFAULT_MAX_IMAGE_SIZE = 300L * 1024L
    private const val DEFAULT_MESSAGES_BEFORE_MMS = 3
}
