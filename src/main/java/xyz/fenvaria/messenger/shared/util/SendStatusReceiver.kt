package xyz.fenvaria.messenger.shared.util

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import event.ConversationListUpdateEvent
import java.io.File
import org.greenrobot.eventbus.EventBus
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Message

/**
 * Told by the platform how a message that SendUtils handed on went: an MMS sent or failed (its
 * app messages become sent or failed, it moves from the device store's outbox to the sent or
 * failed box, and its file is dropped), or, with delivery reports on, a text delivered. An open
 * list or chat then shows the new state.
 */
class SendStatusReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val ok = resultCode == Activity.RESULT_OK
        val type = when {
            intent.action == ACTION_DELIVERED -> if (ok) Message.TYPE_DELIVERED else return
            ok -> Message.TYPE_SENT
            else -> Message.TYPE_ERROR
        }
        intent.getLongArrayExtra(EXTRA_MESSAGE_IDS)?.forEach { DataSource.updateMessageType(context, it, type) }
        if (intent.action == ACTION_SENT) {
            intent.data?.let {
                context.contentResolver.update(it, ContentValues().apply {
                    put(Telephony.Mms.MESSAGE_BOX, if (ok) Telephony.Mms.MESSAGE_BOX_SENT else Telephony.Mms.MESSAGE_BOX_FAILED)
                }, null, null)
            }
            intent.getStringExtra(EXTRA_PDU_FILE)?.let { File(it).delete() }
        }
        EventBus.getDefault().post(ConversationListUpdateEvent())
    }

    companion object {
        const val ACTION_SENT = "xyz.fenvaria.messenger.MMS_SENT"
        const val ACTION_DELIVERED = "xyz.fenvaria.messenger.SMS_DELIVERED"
        const val EXTRA_MESSAGE_IDS = "message_ids"
        const val EXTRA_PDU_FILE = "pdu_file"
    }
}
