package xyz.fenvaria.messenger.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

object EmailFeedbackUtils {

    /** The app's support address, as MessengerActivity.displayEmail writes to it. */
    const val SUPPORT_EMAIL = "support@mail.example"

    /**
     * Opens the user's email app with a feedback message: the subject names the app and its
     * version, the body carries the device details, and it goes to the app's support address.
     */
    @JvmStatic
    fun startFeedbackEmail(activity: Activity) {
        val appName = activity.applicationInfo.loadLabel(activity.packageManager).toString()
        val version = try {
            val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
            "${info.versionName} (${PackageInfoCompat.getLongVersionCode(info)})"
        } catch (e: Exception) {
            ""
        }
        val body = "\n\n---\nApp: $appName $version\nDevice: ${Build.MANUFACTURER} ${Build.MODEL}\n" +
            "Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(SUPPORT_EMAIL))
            .putExtra(Intent.EXTRA_SUBJECT, "$appName feedback $version".trim())
            .putExtra(Intent.EXTRA_TEXT, body)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no email app on the device
        }
    }
}
