package xyz.fenvaria.messenger.activity.main

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.activity.i_2
import com.welvelix.chatai.ui.activity.ChatAIActivity
import com.welvelix.chatai.ui.activity.ChatAiMainActivity
import com.welvelix.ui.activity.AutoReplySettingsActivity
import com.welvelix.ui.activity.ProLicenseUpgradeActivity
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BlockActivity
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.fragment.PrivateConversationListFragment
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.fragment.message.MessageListFragment
import xyz.fenvaria.messenger.fragment.settings.HelpAndFeedbackFragment
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment
import xyz.fenvaria.messenger.fragment.settings.ThemeSettingFragment
import xyz.fenvaria.messenger.shared.service.notification.NotificationConstants

/**
 * Decides what the main page shows: the conversation list in R.id.conversation_list_container,
 * or one other page (account, theme, help, unread list) in R.id.container over it, and over
 * either an open conversation in R.id.message_list_container. Drawer items, options-menu items
 * and back all come through here; the host app's handler may take a drawer or menu item first.
 */
class MainNavigationController(
    private val activity: MessengerActivity,
    private val handler: IMainNavigationHandler
) {
    val conversationActionDelegate = MainNavigationConversationListActionDelegate(activity, this)

    /** The conversation list, created once and kept while the activity lives. */
    var conversationListFragment: ConversationListFragment? = null

    /**
     * The page in front: the conversation list or [otherFragment]. Making the list current while
     * another page is shown (the bottom Messages module does) brings the list back to the front.
     */
    var currentFragment: Fragment? = null
        set(value) {
            field = value
            if (value != null && value === conversationListFragment && otherFragment != null) {
                conversationActionDelegate.displayConversations()
            }
        }

    /** The page shown over the conversation list, if any. */
    var otherFragment: Fragment? = null

    private val drawerLayout: DrawerLayout? by lazy { activity.findViewById<DrawerLayout>(R.id.drawer_layout) }
    private val mainHandler = Handler(Looper.getMainLooper())

    /** A settings-like page is in front: the main options menu is not shown then. */
    val inSettings: Boolean
        get() = otherFragment is MyAccountFragment || otherFragment is ThemeSettingFragment ||
                otherFragment is HelpAndFeedbackFragment

    val inPrivate: Boolean
        get() = otherFragment is PrivateConversationListFragment

    /** The conversation list that is in front, the main one or the one of another page. */
    val shownConversationList: ConversationListFragment?
        get() = (otherFragment as? ConversationListFragment) ?: conversationListFragment

    fun getSelectedNavigationItem(): MenuItem? {
        val menu = activity.getNavView().menu
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item.isChecked) {
                return item
            }
        }
        return null
    }

    fun initDrawer() {
        activity.getNavView().setNavigationItemSelectedListener { item ->
            onNavigationItemSelected(item.itemId)
        }
        handler.onDisplayMenuAboutBadge(activity, activity.getNavView())
    }

    /** A tap on the toolbar's title brings the conversation list back to its top. */
    fun initToolbarTitleClick() {
        activity.toolbar.setOnClickListener {
            conversationListFragment?.recyclerManager?.scrollToTop()
        }
    }

    fun onNavigationItemSelected(id: Int): Boolean {
        val handled = drawerItemClicked(id)
        // The drawer is closed a moment later, so the new page is already laid out behind it.
        mainHandler.postDelayed(i_2(this, 23), 100)
        return handled
    }

    fun drawerItemClicked(id: Int): Boolean {
        if (handler.onDrawerItemClicked(activity, this, id, 0L)) {
            return true
        }
        return when (id) {
            R.id.drawer_conversation -> conversationActionDelegate.displayConversations()
            R.id.drawer_private -> {
                openPrivate()
                true
            }
            R.id.drawer_unread -> showOther(ConversationListFragment.newInstance(true), id)
            R.id.drawer_account -> showOther(MyAccountFragment(), id)
            R.id.drawer_help_and_feedback -> showOther(HelpAndFeedbackFragment(), id)
            R.id.drawer_starred -> showOther(xyz.fenvaria.messenger.fragment.StarListFragment.newInstance(), id)
            R.id.drawer_edit_folders -> showOther(xyz.fenvaria.messenger.fragment.ListFragment(), id)
            R.id.drawer_mute_contacts -> {
                BlockActivity.start(activity)
                false
            }
            R.id.drawer_auto_reply -> {
                activity.startActivity(Intent(activity, AutoReplySettingsActivity::class.java))
                false
            }
            R.id.drawer_ai_chat -> {
                activity.startActivity(Intent(activity, ChatAiMainActivity::class.java))
                false
            }
            R.id.drawer_settings -> {
                activity.startActivity(Intent(activity, xyz.fenvaria.messenger.activity.SettingsActivity::class.java))
                false
            }
            else -> false
        }
    }

    /**
     * The private box: behind its passcode when one is set (the result, code 185, is handled by
     * MainResultHandler), straight in otherwise.
     */
    private fun openPrivate() {
        val passcode = xyz.fenvaria.messenger.shared.data.Settings.privateConversationsPasscode
        if (passcode.isNullOrBlank()) {
            activity.startActivity(Intent(activity, xyz.fenvaria.messenger.activity.PrivateActivity::class.java))
        } else {
            xyz.fenvaria.messenger.activity.PasscodeLockActivity.show(activity, 185)
        }
    }

    /** Shows [fragment] over the conversation list, with the toolbar instead of the top bar. */
    private fun showOther(fragment: Fragment, drawerId: Int): Boolean {
        activity.getNavView().setCheckedItem(drawerId)
        return showOther(fragment, activity.getNavView().menu.findItem(drawerId)?.title)
    }

    private fun showOther(fragment: Fragment, title: CharSequence?): Boolean {
        closeConversation()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, fragment.javaClass.simpleName)
            .commit()
        otherFragment = fragment
        currentFragment = fragment
        activity.findViewById<View>(R.id.container)?.visibility = View.VISIBLE
        activity.findViewById<View>(R.id.conversation_list_container)?.visibility = View.GONE
        displayModule(false)
        activity.toolbar.title = title
        activity.fab.hide()
        activity.invalidateOptionsMenu()
        return true
    }

    /** Removes the other page, if one is shown, and brings the conversation list to the front. */
    internal fun removeOther() {
        val other = otherFragment ?: return
        activity.supportFragmentManager.beginTransaction().remove(other).commit()
        otherFragment = null
        activity.findViewById<View>(R.id.container)?.visibility = View.GONE
        activity.findViewById<View>(R.id.conversation_list_container)?.visibility = View.VISIBLE
    }

    /** Which bar shows: the app's top bar for the conversation page, the toolbar for others. */
    internal fun displayModule(isConversationPage: Boolean) {
        handler.onDisplayModule(activity, isConversationPage)
    }

    fun isOtherFragmentConvoAndShowing(): Boolean {
        val other = otherFragment
        return other is ConversationListFragment && other.isAdded && other.isVisible
    }

    fun findMessageListFragment(): MessageListFragment? {
        return activity.supportFragmentManager.findFragmentById(R.id.message_list_container) as? MessageListFragment
    }

    /**
     * Shows the conversation over the page in front, in place of the bars, the compose button and
     * the bottom modules; the conversation's own title row leads it. Back closes it.
     */
    fun openConversation(conversationId: Long) {
        closeDrawer()
        activity.searchHelper.closeSearch()
        if (activity.selectedModel) {
            closeMultipleModel()
        }
        if (findMessageListFragment()?.conversationId != conversationId) {
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.message_list_container, MessageListFragment.newInstance(conversationId))
                .commit()
        }
        showConversation(true)
        NotificationConstants.CONVERSATION_ID_OPEN = conversationId
    }

    /** Closes the open conversation, if any, back to the page behind it; true when one was open. */
    fun closeConversation(): Boolean {
        val fragment = findMessageListFragment() ?: return false
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        showConversation(false)
        NotificationConstants.CONVERSATION_ID_OPEN = 0
        shownConversationList?.recyclerManager?.loadConversations()
        return true
    }

    /** The conversation's container in front, or the page behind it with the page's bars. */
    internal fun showConversation(open: Boolean) {
        fun show(id: Int, shown: Boolean) {
            activity.findViewById<View>(id)?.visibility = if (shown) View.VISIBLE else View.GONE
        }
        show(R.id.message_list_container, open)
        show(R.id.conversation_list_container, !open && otherFragment == null)
        show(R.id.container, !open && otherFragment != null)
        show(R.id.app_bar_layout, !open)
        show(R.id.rv_messenger_bottom_module, !open)
        if (open || otherFragment != null) {
            activity.fab.hide()
        } else {
            activity.fab.show()
        }
    }

    fun showSearchPage() {
        activity.handleQuickSearchClick(true)
    }

    fun isDrawerOpen(): Boolean {
        return drawerLayout?.isDrawerOpen(GravityCompat.START) == true
    }

    fun openDrawer() {
        drawerLayout?.openDrawer(GravityCompat.START)
    }

    /** Returns true when the drawer was open and is now closing. */
    fun closeDrawer(): Boolean {
        if (isDrawerOpen()) {
            drawerLayout?.closeDrawer(GravityCompat.START)
            return true
        }
        return false
    }

    fun closeMultipleModel() {
        activity.selectedModel = false
        conversationListFragment?.adapter?.multiHelper?.finish()
        activity.modifyToolbar()
    }

    /**
     * Back from a conversation returns to the page behind it (a return home is counted), back
     * from another page to the conversation list; true when back was used.
     */
    fun backPressed(): Boolean {
        if (closeConversation()) {
            activity.startDelegate.run()
            return true
        }
        if (otherFragment != null) {
            return conversationActionDelegate.displayConversations()
        }
        return false
    }

    fun optionsItemSelected(itemId: Int): Boolean {
        if (handler.onMenuItemClicked(activity, itemId)) {
            return true
        }
        return when (itemId) {
            android.R.id.home -> {
                if (activity.selectedModel) {
                    closeMultipleModel()
                } else {
                    activity.toggleDrawer()
                }
                true
            }
            R.id.menu_main_pro -> {
                ProLicenseUpgradeActivity.launch(activity, "main_menu_pro")
                true
            }
            R.id.menu_theme_settings -> showOther(ThemeSettingFragment.newInstance(), activity.getString(R.string.menu_theme_settings))
            R.id.drawer_edit_folders -> drawerItemClicked(itemId)
            R.id.menu_ai_chats -> {
                activity.startActivity(Intent(activity, ChatAIActivity::class.java))
                true
            }
            R.id.menu_add_private_conversation -> {
                (otherFragment as? PrivateConversationListFragment)?.addPrivate()
                true
            }
            else -> false
        }
    }

    companion object {
        @JvmStatic
        fun openDrawerDelayed(controller: MainNavigationController) {
            controller.openDrawer()
        }

        @JvmStatic
        fun closeDrawerDelayed(controller: MainNavigationController) {
            controller.closeDrawer()
        }
    }
}
