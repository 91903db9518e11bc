package xyz.fenvaria.messenger.activity.main

import android.os.Handler
import android.os.Looper
import androidx.activity.j_2
import xyz.fenvaria.messenger.activity.MessengerActivity

/**
 * Work of the main page's start, also run when back closes a conversation: once the list is in
 * front again after a conversation opened from it, the return home is counted a moment later
 * (MessengerActivity.onStartDelayed), which may bring up one of the main page's prompts.
 */
class MainOnStartDelegate(private val activity: MessengerActivity) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun run() {
        val navController = activity.navController
        val list = navController.shownConversationList ?: return
        if (navController.findMessageListFragment() == null && list.consumeConversationOpened()) {
            mainHandler.postDelayed(j_2(activity, 26), 500)
        }
    }
}
