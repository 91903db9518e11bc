package xyz.fenvaria.messenger.shared.util

import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Telephony
import android.telephony.SmsManager
import android.telephony.SubscriptionManager
import androidx.core.content.FileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.URL
import java.text.Normalizer
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.MmsSettings
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Message

/**
 * Sends messages through the device's SMS and MMS services from the given SIM subscription (the
 * default SIM when it is null or -1) and records them in the device SMS/MMS store.
 */
class SendUtils(private val subscriptionId: Int?) {

    private var forceNoSignature = false

    fun setForceNoSignature(forceNoSignature: Boolean): SendUtils {
        this.forceNoSignature = forceNoSignature
        return this
    }

    /**
     * Sends [text] to each of the ", "-separated [addresses] and stores it as sent. A text to several
     * numbers goes as one MMS while group MMS is on, and a text longer than the MMS settings allow
     * in SMS goes as MMS. With delivery reports on, each of the app's [messageIds] is marked
     * delivered when the text arrives. Returns the uri of the stored message, null when nothing was sent.
     */
    @JvmOverloads
    fun send(context: Context, text: String, addresses: String, messageIds: LongArray = LongArray(0)): Uri? {
        val recipients = splitAddresses(addresses)
        if (recipients.isEmpty() || text.isEmpty()) return null
        val body = withSignature(text)
        val smsManager = smsManager(context)
        val parts = smsManager.divideMessage(body)
        val limit = MmsSettings.numberOfMessagesBeforeMms
        if ((recipients.size > 1 && MmsSettings.groupMMS) || (limit > 0 && parts.size > limit)) {
            return send(context, text, addresses, emptyList(), emptyList(), messageIds)
        }
        val delivered = if (Settings.deliveryReports) {
            statusIntent(context, SendStatusReceiver.ACTION_DELIVERED, messageIds, null, null).let { intent ->
                ArrayList(parts.map { intent })
            }
        } else null
        for (address in recipients) {
            smsManager.sendMultipartTextMessage(address, null, parts, null, delivered)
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
     * Sends a multimedia message with the media at [media] (and [text], when not empty) to the
     * [addresses]; a text alone goes as SMS. Returns the uri the message's media is kept under,
     * null when nothing was sent.
     */
    fun send(context: Context, text: String, addresses: String, media: Uri?, mimeType: String?): Uri? {
        if (media == null || mimeType == null) {
            return if (text.isNotEmpty()) send(context, text, addresses) else null
        }
        return send(context, text, addresses, listOf(media), listOf(mimeType), LongArray(0))
    }

    /**
     * Sends one MMS with [text] (when not empty) and every file of [media] (of the [mimeTypes]) to
     * all the [addresses]: the message is queued in the device store's outbox, its m-send-req is
     * written to a file shared through the app's file provider and handed to the platform, and the
     * app's [messageIds] show as sending until the platform tells the result (SendStatusReceiver).
     * A picture larger than the MMS size setting goes scaled down as JPEG; with the APN override on,
     * its MMSC URL and user agents are handed on (the platform takes no proxy or port from an app).
     * Returns the first media's uri (the stored message's for a text alone), null when nothing was sent.
     */
    fun send(context: Context, text: String, addresses: String, media: List<Uri>, mimeTypes: List<String>,
             messageIds: LongArray): Uri? {
        val recipients = splitAddresses(addresses)
        if (recipients.isEmpty() || (text.isEmpty() && media.isEmpty())) return null
        val parts = ArrayList<MmsPdu.Part>()
        if (text.isNotEmpty()) parts.add(MmsPdu.Part(MimeType.TEXT_PLAIN, "text.txt", withSignature(text).toByteArray()))
        media.forEachIndexed { index, uri ->
            readMedia(context, uri, mimeTypes[index])?.let { (type, data) -> parts.add(MmsPdu.Part(type, "part$index", data)) }
        }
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
        media.forEachIndexed { index, uri ->
            resolver.insert(Uri.parse("content://mms/$mmsId/part"), ContentValues().apply {
                put(Telephony.Mms.Part.MSG_ID, mmsId)
                put(Telephony.Mms.Part.CONTENT_TYPE, mimeTypes[index])
                put(Telephony.Mms.Part.CONTENT_LOCATION, uri.toString())
            })
        }
        val pdu = File(context.cacheDir, "mms/$mmsId.pdu")
        pdu.parentFile?.mkdirs()
        pdu.writeBytes(MmsPdu.sendRequest(recipients, parts, Settings.deliveryReports))
        val pduUri = FileProvider.getUriForFile(context, context.packageName + ".messageProvider", pdu)
        context.grantUriPermission(MMS_SERVICE_PACKAGE, pduUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        messageIds.forEach { DataSource.updateMessageType(context, it, Message.TYPE_SENDING) }
        val apn = MmsSettings.overrideSystemAPN
        val overrides = if (!apn) null else Bundle().apply {
            MmsSettings.userAgent?.let { putString(SmsManager.MMS_CONFIG_USER_AGENT, it) }
            MmsSettings.userAgentProfileUrl?.let { putString(SmsManager.MMS_CONFIG_UA_PROF_URL, it) }
            MmsSettings.userAgentProfileTagName?.let { putString(SmsManager.MMS_CONFIG_UA_PROF_TAG_NAME, it) }
        }
        smsManager(context).sendMultimediaMessage(context, pduUri, if (apn) MmsSettings.mmscUrl else null, overrides,
            statusIntent(context, SendStatusReceiver.ACTION_SENT, messageIds, mmsUri, pdu))
        return media.firstOrNull() ?: mmsUri
    }

    /** The file's type and bytes, a picture over the MMS size setting scaled down as JPEG; null when unreadable. */
    private fun readMedia(context: Context, uri: Uri, mimeType: String): Pair<String, ByteArray>? {
        val bytes = try {
            (if (uri.scheme?.startsWith("http") == true) URL(uri.toString()).openStream()
            else context.contentResolver.openInputStream(uri))?.use { it.readBytes() } ?: return null
        } catch (e: IOException) {
            return null
        }
        val max = MmsSettings.maxImageSize
        if (bytes.size <= max || !MimeType.isStaticImage(mimeType)) return mimeType to bytes
        var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return mimeType to bytes
        while (true) {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
            if (out.size() <= max || bitmap.width < 32 || bitmap.height < 32) return "image/jpeg" to out.toByteArray()
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width * 3 / 4, bitmap.height * 3 / 4, true)
        }
    }

    /** The delivery intent is mutable (from API 31 it must say so), so the platform can add the status report. */
    private fun statusIntent(context: Context, action: String, messageIds: LongArray, mmsUri: Uri?, pdu: File?): PendingIntent {
        val intent = Intent(action, mmsUri, context, SendStatusReceiver::class.java)
            .putExtra(SendStatusReceiver.EXTRA_MESSAGE_IDS, messageIds)
            .putExtra(SendStatusReceiver.EXTRA_PDU_FILE, pdu?.path)
        return PendingIntent.getBroadcast(context, requestCode++, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or when {
                action == SendStatusReceiver.ACTION_SENT -> PendingIntent.FLAG_IMMUTABLE
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.FLAG_MUTABLE
                else -> 0
            })
    }

    /** The text with the signature, its accents and typographic marks replaced while strip unicode is on. */
    private fun withSignature(text: String): String {
        val signature = Settings.signature
        val body = if (forceNoSignature || signature.isNullOrEmpty()) text else "$text\n$signature"
        if (!Settings.stripUnicode) return body
        return Normalizer.normalize(body, Normalizer.Form.NFD).replace(COMBINING_MARKS, "")
            .replace(Regex("[\u2018\u2019]"), "'").replace(Regex("[\u201C\u201D]"), "\"")
            .replace(Regex("[\u2013\u2014]"), "-").replace("\u2026", "...")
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
        /** The platform's MMS service, which reads the message file. */
        const val MMS_SERVICE_PACKAGE = "com.android.phone"
        val COMBINING_MARKS = Regex("\\p{Mn}+")
        var requestCode = 0
    }
}
