package xyz.fenvaria.messenger.activity.main

import android.content.pm.PackageManager
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.shared.util.PermissionsUtils

/**
 * Asks to become the default SMS app (the answer comes back to the page as PermissionsUtils.REQUEST_DEFAULT_SMS_APP) and
 * reloads the conversation list once a permission the list needs was granted.
 */
class MainPermissionHelper(private val activity: MessengerActivity) {

    fun requestDefaultSmsApp() {
        PermissionsUtils.setDefaultSmsApp(activity)
    }

    fun handlePermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            activity.navController.conversationListFragment?.recyclerManager?.loadConversations()
        }
    }
}
