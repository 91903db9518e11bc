package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.Telephony
import xyz.fenvaria.messenger.shared.data.model.Message

/**
 * Reading the device SMS/MMS store: recipients, message kinds, MMS senders and text parts.
 */
object SmsMmsUtils {

    /** Compares phone numbers by their last 7 digits. */
    class IdMatcher(val default: String)

    /** A key that is the same for the same set of numbers (", "-separated), whatever their format or order. */
    fun createIdMatcher(phoneNumbers: String): IdMatcher {
        val keys = phoneNumbers.split(",")
            .map { number -> number.filter { it.isDigit() }.takeLast(7) }
            .filter { it.isNotEmpty() }
            .sorted()
        return IdMatcher(keys.joinToString(""))
    }

    /** The device's canonical addresses: recipient id to phone number. */
    fun queryRecipient(context: Context): Map<String, String> {
        val map = HashMap<String, String>()
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                Uri.parse("content://mms-sms/canonical-addresses"), arrayOf("_id", "address"), null, null, null
            )
            while (cursor != null && cursor.moveToNext()) {
                map[cursor.getString(0)] = cursor.getString(1)
            }
        } catch (e: Exception) {
        } finally {
            cursor.closeSilent()
        }
        return map
    }

    /** True for an SMS row of the mixed SMS/MMS conversation list (MMS rows carry an m_type). */
    fun isSms(cursor: Cursor): Boolean {
        val index = cursor.getColumnIndex("m_type")
        return index < 0 || cursor.isNull(index)
    }

    /** The message type of an SMS row, from its box and status. */
    fun getSmsMessageType(cursor: Cursor): Int {
        val type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
        val statusIndex = cursor.getColumnIndex("status")
        val status = if (statusIndex >= 0 && !cursor.isNull(statusIndex)) cursor.getInt(statusIndex) else Telephony.Sms.STATUS_NONE
        return when (type) {
            Telephony.Sms.MESSAGE_TYPE_INBOX -> Message.TYPE_RECEIVED
            Telephony.Sms.MESSAGE_TYPE_FAILED -> Message.TYPE_ERROR
            Telephony.Sms.MESSAGE_TYPE_OUTBOX, Telephony.Sms.MESSAGE_TYPE_QUEUED -> Message.TYPE_SENDING
            else -> when (status) {
                Telephony.Sms.STATUS_COMPLETE -> Message.TYPE_DELIVERED
                Telephony.Sms.STATUS_FAILED -> Message.TYPE_ERROR
                else -> Message.TYPE_SENT
            }
        }
    }

    /** The message type of an MMS row, from its box. */
    fun getMmsMessageType(cursor: Cursor): Int =
        when (cursor.getInt(cursor.getColumnIndexOrThrow("msg_box"))) {
            Telephony.Mms.MESSAGE_BOX_INBOX -> Message.TYPE_RECEIVED
            Telephony.Mms.MESSAGE_BOX_OUTBOX -> Message.TYPE_SENDING
            Telephony.Mms.MESSAGE_BOX_FAILED -> Message.TYPE_ERROR
            else -> Message.TYPE_SENT
        }

    /** The sender's address of the MMS at [mmsUri] (content://mms/<id>), null if it has none. */
    fun getMmsFrom(mmsUri: Uri, context: Context): String? {
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                Uri.withAppendedPath(mmsUri, "addr"), arrayOf("address"), "type = ?",
                arrayOf(ADDRESS_TYPE_FROM.toString()), null
            )
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0)
            }
        } catch (e: Exception) {
        } finally {
            cursor.closeSilent()
        }
        return null
    }

    /** The text of the MMS part with this id, read from the part's stored data. */
    fun getMmsText(id: String, context: Context): String? = try {
        context.contentResolver.openInputStream(Uri.parse("content://mms/part/$id"))?.use { stream ->
            stream.readBytes().toString(Charsets.UTF_8)
        }
    } catch (e: Exception) {
        null
    }

    /** PduHeaders.FROM: the address row of an MMS that names its sender. */
    private const val ADDRESS_TYPE_FROM = 137
}
