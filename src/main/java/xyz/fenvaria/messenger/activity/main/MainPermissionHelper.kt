package xyz.fenvaria.messenger.activity.main

import android.app.role.RoleManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Telephony
import xyz.fenvaria.messenger.activity.MessengerActivity

/**
 * Asks to become the default SMS app (the answer comes back to the page as request code 2) and
 * reloads the conversation list once a permission the list needs was granted.
 */
class MainPermissionHelper(private val activity: MessengerActivity) {

    fun requestDefaultSmsApp() {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.getSystemService(RoleManager::class.java).createRequestRoleIntent(RoleManager.ROLE_SMS)
        } else {
            Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, activity.packageName)
        }
        activity.startActivityForResult(intent, REQUEST_DEFAULT_SMS_APP)
    }

    fun handlePermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            activity.navController.conversationListFragment?.recyclerManager?.loadConversations()
        }
    }

    companion object {
        const val REQUEST_DEFAULT_SMS_APP = 2
    }
}
