package xyz.fenvaria.messenger.activity.main

import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.shared.data.DataSource

/**
 * What the main page does with the intent that opened it: a conversation id (from a message
 * notification or a shortcut) clears that notification and opens the conversation, or the
 * private box when the conversation is private; the account extra opens the account page. The
 * checked drawer item is kept across recreation.
 */
class MainIntentHandler(private val activity: MessengerActivity) {

    /** The conversation of the current intent that was already opened (or sent to private). */
    private var handledConversationId = -1L

    private fun conversationId(): Long = activity.intent?.getLongExtra(EXTRA_CONVERSATION_ID, -1L) ?: -1L

    fun dismissIfFromNotification() {
        val conversationId = conversationId()
        if (conversationId > 0) {
            NotificationManagerCompat.from(activity).cancel(conversationId.toInt())
        }
    }

    fun restoreNavigationSelection(savedInstanceState: Bundle?) {
        val selected = savedInstanceState?.getInt(STATE_SELECTED_DRAWER_ITEM, 0) ?: 0
        if (selected != 0) {
            activity.getNavView().setCheckedItem(selected)
        }
    }

    fun saveInstanceState(outState: Bundle): Bundle {
        val selected = activity.navController.getSelectedNavigationItem()
        if (selected != null) {
            outState.putInt(STATE_SELECTED_DRAWER_ITEM, selected.itemId)
        }
        return outState
    }

    /** A private conversation is not opened directly: the private box is opened instead. */
    fun displayPrivateFromNotification() {
        openConversation(conversationId())
    }

    fun newIntent(intent: Intent) {
        activity.intent = intent
        handledConversationId = -1L
        dismissIfFromNotification()
        displayPrivateFromNotification()
    }

    fun displayAccount() {
        val intent = activity.intent ?: return
        if (intent.getBooleanExtra(EXTRA_DISPLAY_ACCOUNT, false)) {
            intent.removeExtra(EXTRA_DISPLAY_ACCOUNT)
            activity.clickNavigationItem(R.id.drawer_account)
        }
    }

    /** Opens the conversation named by the intent, once per intent. */
    fun handleShortcutIntent(intent: Intent?) {
        openConversation(intent?.getLongExtra(EXTRA_CONVERSATION_ID, -1L) ?: -1L)
    }

    private fun openConversation(conversationId: Long) {
        if (conversationId <= 0 || conversationId == handledConversationId) {
            return
        }
        handledConversationId = conversationId
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val conversation = DataSource.getConversation(activity, conversationId) ?: return@launch
            withContext(Dispatchers.Main) {
                if (conversation.isPrivate) {
                    activity.navController.drawerItemClicked(R.id.drawer_private)
                } else {
                    activity.navController.openConversation(conversationId)
                }
            }
        }
    }

    companion object {
        const val EXTRA_CONVERSATION_ID = "conversation_id"
        const val EXTRA_DISPLAY_ACCOUNT = "display_account"
        private const val STATE_SELECTED_DRAWER_ITEM = "selected_drawer_item"
    }
}
