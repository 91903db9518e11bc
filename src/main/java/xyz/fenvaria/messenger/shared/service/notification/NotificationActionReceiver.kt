package xyz.fenvaria.messenger.shared.service.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import xyz.fenvaria.messenger.activity.main.MainIntentHandler
import xyz.fenvaria.messenger.shared.data.Settings

/** Runs a message notification's action or its repeat alarm (MessageNotifier.onAction) off the main thread. */
class NotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val conversationId = intent.getLongExtra(MainIntentHandler.EXTRA_CONVERSATION_ID, -1L)
        val pending = goAsync()
        val appContext = context.applicationContext
        Settings.forceUpdate(appContext)
        Thread {
            try {
                MessageNotifier.onAction(appContext, intent.action, conversationId)
            } finally {
                pending.finish()
            }
        }.start()
    }
}
