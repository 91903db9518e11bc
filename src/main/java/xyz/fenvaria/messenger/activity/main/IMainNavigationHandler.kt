package xyz.fenvaria.messenger.activity.main

import com.google.android.material.navigation.NavigationView
import xyz.fenvaria.messenger.activity.MessengerActivity

/**
 * The host app's hooks into the main page's navigation: its drawer badges, which bar shows for a
 * page, and its own drawer and menu items (a hook returns true when it handled the item).
 */
interface IMainNavigationHandler {
    fun onDisplayMenuAboutBadge(activity: MessengerActivity, navigationView: NavigationView)

    /** [isPrivate] is true while the conversation page shows, false for the other pages. */
    fun onDisplayModule(activity: MessengerActivity, isPrivate: Boolean)

    fun onDrawerItemClicked(activity: MessengerActivity, controller: MainNavigationController, id: Int, type: Long): Boolean

    fun onMenuItemClicked(activity: MessengerActivity, id: Int): Boolean
}
