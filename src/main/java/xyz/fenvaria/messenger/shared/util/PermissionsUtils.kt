package xyz.fenvaria.messenger.shared.util

import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Telephony
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The messaging permissions and the default SMS app role.
 */
object PermissionsUtils {

    /** The request code of the default-SMS-app request; its result comes to onActivityResult. */
    const val REQUEST_DEFAULT_SMS_APP = 2
    const val REQUEST_MAIN_PERMISSIONS = 1
    const val REQUEST_SMS_PERMISSIONS = 3

    private val mainPermissions = arrayOf(
        Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
        Manifest.permission.RECEIVE_MMS, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
    )

    private val smsPermissions = arrayOf(
        Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
    )

    fun checkPermissionGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** True while any of the permissions the app needs to message is missing. */
    fun checkRequestMainPermissions(context: Context): Boolean =
        mainPermissions.any { !checkPermissionGranted(context, it) }

    fun startMainPermissionRequest(activity: Activity) {
        ActivityCompat.requestPermissions(activity, mainPermissions, REQUEST_MAIN_PERMISSIONS)
    }

    fun startSmsPermissionRequest(activity: Activity) {
        ActivityCompat.requestPermissions(activity, smsPermissions, REQUEST_SMS_PERMISSIONS)
    }

    /** True when this is the answer to a request of ours and everything asked for was granted. */
    fun processPermissionRequest(
        activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray,
    ): Boolean {
        if (requestCode != REQUEST_MAIN_PERMISSIONS && requestCode != REQUEST_SMS_PERMISSIONS) return false
        return grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
    }

    fun isDefaultSmsApp(context: Context): Boolean =
        context.packageName == Telephony.Sms.getDefaultSmsPackage(context)

    fun checkIsNotDefaultSmsApp(context: Context): Boolean = !isDefaultSmsApp(context)

    /** Asks the user to make this the default SMS app; the answer comes with [REQUEST_DEFAULT_SMS_APP]. */
    fun setDefaultSmsApp(activity: Activity) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.getSystemService(RoleManager::class.java)!!.createRequestRoleIntent(RoleManager.ROLE_SMS)
        } else {
            Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, activity.packageName)
        }
        activity.startActivityForResult(intent, REQUEST_DEFAULT_SMS_APP)
    }
}
