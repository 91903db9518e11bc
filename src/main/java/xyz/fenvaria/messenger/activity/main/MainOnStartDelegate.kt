package xyz.fenvaria.messenger.activity.main

import android.os.Handler
import android.os.Looper
import androidx.activity.j_2
import xyz.fenvaria.messenger.activity.MessengerActivity

/**
 * Work of the main page's start: when the user comes back from a conversation opened from the
 * list, the return home is counted a moment later (MessengerActivity.onStartDelayed), which may
 * bring up one of the main page's prompts.
 */
class MainOnStartDelegate(private val activity: MessengerActivity) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun run() {
        val list = activity.navController.conversationListFragment ?: return
        if (list.consumeConversationOpened()) {
            mainHandler.postDelayed(j_2(activity, 26), 500)
        }
    }
}
