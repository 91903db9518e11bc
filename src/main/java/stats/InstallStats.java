package stats;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.TimeUnit;

/**
 * Facts about the app's installation. The Ignite decoder also takes this name for what it decodes
 * byte ranges into.
 */
public interface InstallStats {

    /** Decodes length bytes of data from offset. */
    InstallStats decodeByteArray(byte[] data, int offset, int length);

    /** Whole days since the app was first installed; 0 when the install time cannot be read. */
    static long getInstallDays(Context context) {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return TimeUnit.MILLISECONDS.toDays(Math.max(0L, System.currentTimeMillis() - installed));
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
