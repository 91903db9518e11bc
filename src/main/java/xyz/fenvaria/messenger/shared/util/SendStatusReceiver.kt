package xyz.fenvaria.messenger.shared.util

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.telephony.SmsMessage
import event.ConversationListUpdateEvent
import java.io.File
import org.greenrobot.eventbus.EventBus
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Message

/**
 * Told by the platform how a message that SendUtils handed on went: an MMS sent or failed (its
 * app messages become sent or failed, it moves from the device store's outbox to the sent or
 * failed box, and its file is dropped), or, with delivery reports on, a text's status report. An
 * open list or chat then shows the new state.
 */
class SendStatusReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val ok = resultCode == Activity.RESULT_OK
        val type = when {
            intent.action == ACTION_DELIVERED -> deliveryType(intent) ?: return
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

    /**
     * What the status report in the platform's "pdu" extra (of the "format" extra's format) says:
     * delivered when completed, failed on a permanent error, null (no change yet) while still tried.
     * A GSM report's status is its TP-Status (3GPP TS 23.040 9.2.3.15); a CDMA one holds its error
     * class in bits 25-24 (0 none, 2 temporary, 3 permanent), read as the TP-Status range it matches.
     */
    private fun deliveryType(intent: Intent): Int? {
        val format = intent.getStringExtra("format")
        val status = SmsMessage.createFromPdu(intent.getByteArrayExtra("pdu"), format)?.status ?: return null
        val tpStatus = if (format != SmsMessage.FORMAT_3GPP2) status else intArrayOf(0, 0x20, 0x20, 0x40)[status shr 24 and 3]
        return when {
            tpStatus < Telephony.Sms.STATUS_PENDING -> Message.TYPE_DELIVERED
            tpStatus >= Telephony.Sms.STATUS_FAILED -> Message.TYPE_ERROR
            else -> null
        }
    }

    companion object {
        const val ACTION_SENT = "xyz.fenvaria.messenger.MMS_SENT"
        const val ACTION_DELIVERED = "xyz.fenvaria.messenger.SMS_DELIVERED"
        const val EXTRA_MESSAGE_IDS = "message_ids"
        const val EXTRA_PDU_FILE = "pdu_file"
    }
}
