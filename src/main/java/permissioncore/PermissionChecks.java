package permissioncore;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

/**
 * Status of the permission types that plain Android settings control, for every ROM: 1 granted,
 * 0 not granted.
 * <ul>
 * <li>5: the app may post notifications</li>
 * <li>8: the app is left out of battery optimisation</li>
 * <li>9: one of the app's accessibility services is on</li>
 * <li>15: the app may manage all files (Android 11 and later)</li>
 * </ul>
 */
public final class PermissionChecks {

    private PermissionChecks() {
    }

    public static int getType5Status(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    public static int getType8Status(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName()) ? 1 : 0;
    }

    public static int getType9Status(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return 0;
        }
        for (String service : services.split(":")) {
            if (service.startsWith(context.getPackageName() + "/")) {
                return 1;
            }
        }
        return 0;
    }

    public static boolean isType15Available() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static int getType15Status() {
        return Environment.isExternalStorageManager() ? 1 : 0;
    }
}
