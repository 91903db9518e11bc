/*
 * Dispatches the main activity's activity results. Codes 185, 187, 188, 189 and 190 are handled
 * here, mostly only on RESULT_OK, by posting delayed follow-up steps on a Handler; 185, 187 and
 * 190 also store the current time as the last private-passcode entry. Every other code is
 * forwarded to the fragment in R.id.container or, if there is none, to the one in
 * R.id.conversation_list_container. The companion functions take a MainResultHandler so they can
 * act on its private activity.
 */
package xyz.fenvaria.messenger.activity.main

import app.callbacks.StaticTaskRunnable
import app.listeners2.FragmentActionRunnable
import app.listeners2.ViewActionRunnable
import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.activity.PrivateActivity
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentListener
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.TimeUtils

/**
 * Main Activity onActivityResult 分发处理
 */
class MainResultHandler(private val activity: AppCompatActivity) {

    /**
     * Uses no-argument Handlers, so it must be called on a thread with a Looper, normally from the
     * activity's onActivityResult.
     */
    fun handle(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            185 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val sharedPrefs = Settings.getSharedPrefs(activity)
                    // The flag is true only when the passcode is null or blank; commit() writes
                    // synchronously, unlike apply().
                    sharedPrefs.edit().putBoolean(
                        "private_conversation_security_disclainer",
                        Settings.privateConversationsPasscode.isNullOrBlank()
                    ).commit()
                    Analytics.getInstance().sendEvent("ACT_EnterPrivate", hashMapOf("source" to "setting"))
                    activity.startActivity(Intent(activity, PrivateActivity::class.java))
                    Handler().postDelayed(androidx.activity.i_2(this, 25), 200)

                    Settings.setValue(activity,
                        activity.getString(R.string.pref_private_conversation_passcode_last_entry),
                        TimeUtils.now)
                } else {
                    if (activity is MessengerActivity) {
                        // On any non-OK result, a MessengerActivity switches its navigation back
                        // to the conversation list.
                        activity.navController.onNavigationItemSelected(R.id.drawer_conversation)
                    }
                }
            }

            187 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Same shape as 190: a follow-up step after 50 ms, then the last passcode
                    // entry time is recorded.
                    Handler().postDelayed(androidx.activity.j_2(this, 29), 50)

                    Settings.setValue(activity,
                        activity.getString(R.string.pref_private_conversation_passcode_last_entry),
                        TimeUtils.now)
                }
            }
            190 -> {
                if (resultCode == Activity.RESULT_OK) {
                    Handler().postDelayed(ViewActionRunnable(this, 0), 50)

                    Settings.setValue(activity,
                        activity.getString(R.string.pref_private_conversation_passcode_last_entry),
                        TimeUtils.now)
                }
            }
            188 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // 200 ms after the result arrives.
                    Handler().postDelayed(FragmentActionRunnable(this, 0), 200)
                }
            }
            189 -> {
                if (resultCode == Activity.RESULT_OK) {
                    Handler().postDelayed(StaticTaskRunnable.mainResultTask, 200L)
                }
            }
            else -> {
                // Results for unknown codes go first to the main container fragment, which then
                // gets them exclusively.
                val mainFragment = activity.supportFragmentManager.findFragmentById(R.id.container)
                if (mainFragment != null) {
                    mainFragment.onActivityResult(requestCode, resultCode, data)
                } else {
                    // Only image capture gets a one-second retry; in that case the conversation
                    // list fragment below may receive the same result too.
                    if(requestCode == AttachmentListener.RESULT_CAPTURE_IMAGE_REQUEST) {
                        // sometime get null mainFragment,so delay handle result
                        Handler().postDelayed({
                            val mainFragment2nd = activity.supportFragmentManager.findFragmentById(R.id.container)
                            // If the container is still empty after the delay, the result is
                            // dropped without notice.
                            mainFragment2nd?.onActivityResult(requestCode, resultCode, data)
                        }, 1000L)
                    }
                    val conversationListFragment = activity.supportFragmentManager
                        .findFragmentById(R.id.conversation_list_container)
                    if (conversationListFragment != null) {
                        conversationListFragment.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
        }
    }

    companion object {
        /** The posted step of result 189, which does nothing. */
        @JvmStatic
        fun noOpCallback() {
        }

        /** After result 188: the private selection on the conversation list, without the compose button. */
        @JvmStatic
        fun refreshConversationMultiHelper(handler: MainResultHandler) {
            // Only MessengerActivity has the conversation list.
            val activity = handler.activity
            if (activity is MessengerActivity) {
                // Hides the compose button before switching the list's multi-selection helper.
                activity.fab.hide()
                val conversationListFragment = activity.navController.conversationListFragment
                // Does nothing when the list fragment or its adapter is not created yet.
                if (conversationListFragment?.adapter != null) {
                    conversationListFragment.adapter
                        ?.multiHelper
                        ?.private("slide_bar")
                }
            }
        }

        /** After the private list opened from the drawer, the drawer goes back to conversations. */
        @JvmStatic
        fun checkConversationDrawerItem(handler: MainResultHandler) {
            val activity = handler.activity
            if (activity is MessengerActivity) {
                // Only marks the menu item as checked; it does not navigate.
                activity.getNavView().menu.findItem(R.id.drawer_conversation).isChecked = true
            }
        }

        /** Opens the private conversation list from settings. */
        @JvmStatic
        fun openPrivateActivity(handler: MainResultHandler) {
            val activity = handler.activity
            activity.startActivity(
                Intent(activity,
                    PrivateActivity::class.java).apply {
                    // Tells PrivateActivity it was opened from settings.
                    putExtra("is_from_setting", true)
                }
            )
        }

        /** Logs the entry, then opens the private conversation list from settings. */
        @JvmStatic
        fun logEnterPrivateAndOpen(handler: MainResultHandler) {
            // 1.Log
            Analytics.getInstance().sendEvent("ACT_EnterPrivate", hashMapOf("source" to "setting"))
            // 2.Open Private Conversation List
            openPrivateActivity(handler)
        }
    }
}
