package xyz.fenvaria.messenger.shared.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.Telephony
import android.telephony.SmsManager
import android.telephony.SubscriptionManager
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * Sends messages through the device's SMS service from the given SIM subscription (the default
 * SIM when it is null or -1) and records them in the device SMS/MMS store.
 */
class SendUtils(private val subscriptionId: Int?) {

    private var forceNoSignature = false

    fun setForceNoSignature(forceNoSignature: Boolean): SendUtils {
        this.forceNoSignature = forceNoSignature
        return this
    }

    /**
     * Sends [text] to each of the ", "-separated [addresses] and stores it as sent. Returns the
     * uri of the stored message, null when nothing was sent.
     */
    fun send(context: Context, text: String, addresses: String): Uri? {
        val recipients = splitAddresses(addresses)
        if (recipients.isEmpty() || text.isEmpty()) return null
        val body = withSignature(text)
        val smsManager = smsManager(context)
        for (address in recipients) {
            smsManager.sendMultipartTextMessage(address, null, smsManager.divideMessage(body), null, null)
        }
        val threadId = Telephony.Threads.getOrCreateThreadId(context, recipients.toSet())
        val values = ContentValues().apply {
            put(Telephony.Sms.ADDRESS, recipients.joinToString(", "))
            put(Telephony.Sms.BODY, body)
            put(Telephony.Sms.DATE, TimeUtils.now)
            put(Telephony.Sms.READ, 1)
            put(Telephony.Sms.SEEN, 1)
            put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_SENT)
            put(Telephony.Sms.THREAD_ID, threadId)
            subscriptionId?.takeIf { it != -1 }?.let { put(Telephony.Sms.SUBSCRIPTION_ID, it) }
        }
        return context.contentResolver.insert(Telephony.Sms.Sent.CONTENT_URI, values)
    }

    /**
     * Queues a multimedia message with the media at [media] (and [text], when not empty) for the
     * [addresses] in the device store's outbox. Returns the uri the message's media is kept
     * under, null when nothing was queued.
     */
    fun send(context: Context, text: String, addresses: String, media: Uri?, mimeType: String?): Uri? {
        if (media == null || mimeType == null) {
            return if (text.isNotEmpty()) send(context, text, addresses) else null
        }
        val recipients = splitAddresses(addresses)
        if (recipients.isEmpty()) return null
        val resolver = context.contentResolver
        val threadId = Telephony.Threads.getOrCreateThreadId(context, recipients.toSet())
        val mms = ContentValues().apply {
            put(Telephony.Mms.THREAD_ID, threadId)
            put(Telephony.Mms.DATE, TimeUtils.now / 1000)
            put(Telephony.Mms.MESSAGE_BOX, Telephony.Mms.MESSAGE_BOX_OUTBOX)
            put(Telephony.Mms.MESSAGE_TYPE, MESSAGE_TYPE_SEND_REQ)
            put(Telephony.Mms.READ, 1)
            put(Telephony.Mms.SEEN, 1)
            subscriptionId?.takeIf { it != -1 }?.let { put(Telephony.Mms.SUBSCRIPTION_ID, it) }
        }
        val mmsUri = resolver.insert(Telephony.Mms.CONTENT_URI, mms) ?: return null
        val mmsId = mmsUri.lastPathSegment ?: return null
        for (address in recipients) {
            resolver.insert(Uri.parse("content://mms/$mmsId/addr"), ContentValues().apply {
                put(Telephony.Mms.Addr.ADDRESS, address)
                put(Telephony.Mms.Addr.TYPE, ADDRESS_TYPE_TO)
                put(Telephony.Mms.Addr.MSG_ID, mmsId)
            })
        }
        if (text.isNotEmpty()) {
            resolver.insert(Uri.parse("content://mms/$mmsId/part"), ContentValues().apply {
                put(Telephony.Mms.Part.MSG_ID, mmsId)
                put(Telephony.Mms.Part.CONTENT_TYPE, "text/plain")
                put(Telephony.Mms.Part.TEXT, withSignature(text))
            })
        }
        resolver.insert(Uri.parse("content://mms/$mmsId/part"), ContentValues().apply {
            put(Telephony.Mms.Part.MSG_ID, mmsId)
            put(Telephony.Mms.Part.CONTENT_TYPE, mimeType)
            put(Telephony.Mms.Part.CONTENT_LOCATION, media.toString())
        })
        return media
    }

    private fun withSignature(text: String): String {
        val signature = Settings.signature
        return if (forceNoSignature || signature.isNullOrEmpty()) text else "$text\n$signature"
    }

    private fun smsManager(context: Context): SmsManager {
        val manager = context.getSystemService(SmsManager::class.java) ?: SmsManager.getDefault()
        val id = subscriptionId?.takeIf { it != -1 } ?: SubscriptionManager.getDefaultSmsSubscriptionId()
        return if (id != SubscriptionManager.INVALID_SUBSCRIPTION_ID) manager.createForSubscriptionId(id) else manager
    }

    private fun splitAddresses(addresses: String) = addresses.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    private companion object {
        /** PduHeaders.MESSAGE_TYPE_SEND_REQ */
        const val MESSAGE_TYPE_SEND_REQ = 128
        /** PduHeaders.TO */
        const val ADDRESS_TYPE_TO = 151
    }
}
