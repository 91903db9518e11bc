package xyz.fenvaria.messenger.feature.autoreply

import android.content.Context
import com.welvelix.message.common.model.AutoReplyMode
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.api.entity.AutoReplyBody
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.AutoReply
import xyz.fenvaria.messenger.shared.util.ContactUtils

/** The auto-reply messages of each mode, and the reply an incoming message gets. */
object AutoReplyHelper {

    /** The messages of the mode; a mode without any gets its default message first. */
    fun getMessages(context: Context, modeType: String): List<AutoReply> {
        val messages = DataSource.getAutoReplies(context, modeType)
        if (messages.isNotEmpty()) return messages
        val default = context.getString(when (modeType) {
            AutoReplyMode.MEETING.type -> R.string.auto_reply_default_meeting
            AutoReplyMode.VOCATION.type -> R.string.auto_reply_default_vacation
            else -> R.string.auto_reply_default_drive
        })
        DataSource.insertAutoReply(context, AutoReply(AutoReplyBody(0L, modeType, "", default)), false)
        return DataSource.getAutoReplies(context, modeType)
    }

    /**
     * The text that answers a message from [address]: the chosen message of the current mode (its
     * first one when none is chosen), of driving mode while a connected car turned it on; null
     * while auto reply is off, or when only contacts get replies and [address] is not one.
     */
    fun replyFor(context: Context, address: String): String? {
        val driving = Settings.isTempDrivingModeEnabled()
        if (!driving && !Settings.isAutoReplyEnabled) return null
        if (Settings.isOnlyReplyContactEnabled && ContactUtils.findContactId(address, context) == -1L) return null
        return chosenMessage(context, if (driving) AutoReplyMode.DRIVE.type else Settings.currentAutoReplyModeType)
    }

    /** The message chosen for the mode, its first one when none is chosen. */
    fun chosenMessage(context: Context, modeType: String): String? {
        val messages = getMessages(context, modeType)
        val chosen = Settings.getAutoReplyMessageId(modeType)
        return (messages.firstOrNull { it.id == chosen } ?: messages.firstOrNull())?.response
    }
}
