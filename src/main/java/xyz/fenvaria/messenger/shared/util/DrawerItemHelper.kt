package xyz.fenvaria.messenger.shared.util

import com.google.android.material.navigation.NavigationView
import xyz.fenvaria.messenger.shared.R

/** Prepares the main drawer's items for the current features. */
class DrawerItemHelper(private val navigationView: NavigationView) {

    /** With folders, the drawer offers folder editing instead of the unread filter. */
    fun prepareDrawer(foldersEnabled: Boolean) {
        val menu = navigationView.menu
        menu.findItem(R.id.drawer_unread)?.isVisible = !foldersEnabled
        menu.findItem(R.id.drawer_edit_folders)?.isVisible = foldersEnabled
    }
}
