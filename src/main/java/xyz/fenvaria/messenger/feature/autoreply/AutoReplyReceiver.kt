package xyz.fenvaria.messenger.feature.autoreply

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager

/**
 * Hears each text message the device receives and, while an auto-reply mode is on, answers its
 * sender with the mode's message (sent and stored as the app sends any text).
 */
class AutoReplyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val address = Telephony.Sms.Intents.getMessagesFromIntent(intent)
            ?.firstOrNull()?.originatingAddress ?: return
        val pending = goAsync()
        val appContext = context.applicationContext
        Thread {
            try {
                AutoReplyHelper.replyFor(appContext, address)?.let {
                    SendMessageManager.sendTextMessage(appContext, address, it)
                }
            } finally {
                pending.finish()
            }
        }.start()
    }
}
