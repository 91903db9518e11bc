package xyz.fenvaria.messenger.feature.autoreply

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.telephony.SubscriptionManager
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.SendUtils

/**
 * Hears each text message the device receives and, while an auto-reply mode is on, answers its
 * sender with the mode's message, from the SIM the text came in on.
 */
class AutoReplyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val address = Telephony.Sms.Intents.getMessagesFromIntent(intent)
            ?.firstOrNull()?.originatingAddress ?: return
        val subscription = intent.getIntExtra(SubscriptionManager.EXTRA_SUBSCRIPTION_INDEX, -1)
        val pending = goAsync()
        val appContext = context.applicationContext
        // The settings are read through this context on the worker.
        Settings.forceUpdate(appContext)
        Thread {
            try {
                AutoReplyHelper.replyFor(appContext, address)?.let {
                    SendUtils(subscription).send(appContext, it, address)
                }
            } finally {
                pending.finish()
            }
        }.start()
    }
}
