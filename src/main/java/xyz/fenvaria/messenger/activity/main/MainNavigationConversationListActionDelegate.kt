package xyz.fenvaria.messenger.activity.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.g_2
import androidx.activity.q_2
import androidx.fragment.app.Fragment
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment

/**
 * Puts the conversation list in front, closing an open conversation: created once in
 * R.id.conversation_list_container (or found there after the activity was recreated), then shown
 * again and refreshed on later visits.
 */
class MainNavigationConversationListActionDelegate(
    private val activity: MessengerActivity,
    private val controller: MainNavigationController
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * [savedInstanceState] is the activity's restored state: the list fragment then already
     * exists in its container. [isFirstLoad] is true for the display made while the page is
     * created; the main-page prompts are checked after it.
     */
    fun displayConversations(savedInstanceState: Bundle? = null, isFirstLoad: Boolean = false): Boolean {
        if (savedInstanceState == null) {
            controller.closeConversation()
        }
        controller.removeOther()
        val fragmentManager = activity.supportFragmentManager
        var fragment = controller.conversationListFragment
        if (fragment == null && savedInstanceState != null) {
            fragment = fragmentManager.findFragmentById(R.id.conversation_list_container) as? ConversationListFragment
        }
        if (fragment == null) {
            fragment = ConversationListFragment.newInstance()
            showFragment(this, fragment)
        } else if (!isFirstLoad) {
            // An existing list may be stale after another page was in front.
            mainHandler.post(q_2(this, 29))
        }
        controller.conversationListFragment = fragment
        controller.currentFragment = fragment
        activity.getNavView().setCheckedItem(R.id.drawer_conversation)
        controller.displayModule(true)
        activity.fab.show()
        activity.invalidateOptionsMenu()
        if (isFirstLoad) {
            mainHandler.post(g_2(this, 24))
        }
        // A conversation that was open when the activity was recreated is restored in front.
        if (savedInstanceState != null && controller.findMessageListFragment() != null) {
            controller.showConversation(true)
        }
        return true
    }

    companion object {
        /** Puts the list fragment into its container. */
        @JvmStatic
        fun showFragment(delegate: MainNavigationConversationListActionDelegate, fragment: Fragment) {
            delegate.activity.supportFragmentManager.beginTransaction()
                .replace(R.id.conversation_list_container, fragment)
                .commit()
        }

        @JvmStatic
        fun refreshConversationListDelayed(delegate: MainNavigationConversationListActionDelegate) {
            delegate.controller.conversationListFragment?.recyclerManager?.loadConversations()
        }

        @JvmStatic
        fun showConversationListDelayed(delegate: MainNavigationConversationListActionDelegate) {
            delegate.displayConversations()
        }

        /** Runs after the first display: the main page's prompts (rating, overlay, battery). */
        @JvmStatic
        fun runPostedTask(delegate: MainNavigationConversationListActionDelegate) {
            if (!delegate.activity.isFinishing && !delegate.activity.isDestroyed) {
                delegate.activity.mainRequestController.initMainPageShowDialog()
            }
        }
    }
}
