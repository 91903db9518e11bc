package xyz.fenvaria.messenger.activity.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.g_2
import xyz.fenvaria.messenger.activity.GetStartActivity
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * The main page's first-run step: on the first start the set-up screen (GetStartActivity) is
 * opened over the main page; when it returns, the conversation list is loaded again. This app
 * has no online account, so there are no account tokens or server refreshes to follow.
 */
class MainAccountController(private val activity: MessengerActivity) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun startIntroOrLogin(savedInstanceState: Bundle?) {
        // Only on a fresh creation: a recreated page was already past this point.
        if (savedInstanceState == null && Settings.firstStart) {
            // Posted, so the main page finishes its own creation before the set-up screen opens.
            mainHandler.post(g_2(this, 23))
        }
    }

    /** Called with every activity result of the main page. */
    fun startLoad(requestCode: Int) {
        if (requestCode == REQUEST_INTRO) {
            activity.navController.conversationListFragment?.recyclerManager?.loadConversations()
        }
    }

    fun listenForFullRefreshes() {
        // No account: nothing to listen to.
    }

    fun refreshAccountToken() {
        // No account: no token to refresh.
    }

    fun stopListeningForRefreshes() {
        // No account: nothing was listened to.
    }

    fun stopListeningForDownloads() {
        // No account: no downloads were started.
    }

    companion object {
        const val REQUEST_INTRO = 101

        @JvmStatic
        fun runPostedTask(controller: MainAccountController) {
            val activity = controller.activity
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.startActivityForResult(Intent(activity, GetStartActivity::class.java), REQUEST_INTRO)
            }
        }
    }
}
