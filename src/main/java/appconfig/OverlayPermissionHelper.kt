package appconfig

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * The "draw over other apps" permission used by the quick-reply popup window.
 */
object OverlayPermissionHelper {

    fun hasOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * Opens the system page for this app's overlay permission and notes the time, so the next
     * resume of the main page can turn the popup window on once the permission is granted.
     */
    fun requestOverlayPermission(activity: Activity) {
        AppConfig.setShouldCheckPopupWindow(activity, true)
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + activity.packageName)
        )
        activity.startActivity(intent)
    }
}
