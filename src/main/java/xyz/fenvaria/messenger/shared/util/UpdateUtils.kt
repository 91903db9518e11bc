package xyz.fenvaria.messenger.shared.util

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** Notices when the app was updated since it last ran. */
class UpdateUtils(private val context: Context) {

    /** Remembers the running version; true when it differs from the one that ran before. */
    fun checkForUpdate(): Boolean {
        val prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        val current = try {
            PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        } catch (e: Exception) {
            return false
        }
        val last = prefs.getLong(KEY_LAST_VERSION, -1L)
        if (last == current) return false
        prefs.edit().putLong(KEY_LAST_VERSION, current).apply()
        return last != -1L
    }

    private companion object {
        const val KEY_LAST_VERSION = "last_run_version_code"
    }
}
