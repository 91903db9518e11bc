package battery

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Asks the system to leave this app out of battery optimisation, so messages arrive on time.
 */
object BatteryOptimizationHelper {
    @SuppressLint("BatteryLife")
    @JvmStatic
    fun requestIgnoreBatteryOptimization(activity: Activity, requestCode: Int) {
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            .setData(Uri.parse("package:" + activity.packageName))
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: android.content.ActivityNotFoundException) {
            // Some devices have no such page: open the general battery optimisation list instead.
            activity.startActivityForResult(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), requestCode)
        }
    }
}
