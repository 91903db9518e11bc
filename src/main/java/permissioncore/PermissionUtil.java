package permissioncore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.Set;

import app.ads.debug.SyncDataHelper;
import battery.BatteryOptimizationHelper;
import logging.Logger3;
import permissionmodel.PermissionRequest;

/**
 * Base of the ROM permission helpers (permission.*PermissionUtil). Each subclass lists the
 * permission types its ROM has, tells each one's status (1 granted, 0 not, -1 unknown) and opens
 * the ROM's own screens; this class opens the plain Android screens of the types that every ROM
 * has (see PermissionChecks): 1 draw over other apps, 5 notifications, 8 battery optimisation,
 * 9 accessibility, 15 all files access. Any other type opens the app's details page.
 */
public abstract class PermissionUtil {
    public static final Logger3 LOG = Logger3.forClass(PermissionUtil.class);

    public abstract Set<Integer> getSupportedPermissionTypes();

    public abstract int getPermissionStatus(Context context, int permissionType);

    public void openPermissionSetting(final Activity activity, final PermissionRequest request) {
        int permissionType = request.getType();
        if (permissionType == 1) {
            runSettingAction(request, 0, () -> activity.startActivity(new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()))));
        } else if (permissionType == 5) {
            runSettingAction(request, 0, new SyncDataHelper(this, activity, 23));
        } else if (permissionType == 8) {
            runSettingAction(request, 0,
                    () -> BatteryOptimizationHelper.requestIgnoreBatteryOptimization(activity, -1));
        } else if (permissionType == 9) {
            runSettingAction(request, 0,
                    () -> activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)));
        } else if (permissionType == 15) {
            runSettingAction(request, 0, () -> activity.startActivity(new Intent(
                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()))));
        } else {
            runSettingAction(request, 0, new SyncDataHelper(this, activity, 24));
        }
    }

    /**
     * Runs the action that opens the setting screen of the request's type; flag is the subclass's
     * mark for the action (1 on the background-running screens) and is logged with the type. A
     * screen the device lacks is logged, not thrown.
     */
    protected void runSettingAction(PermissionRequest request, int flag, Runnable action) {
        LOG.debug("==> runSettingAction, type: " + request.getType() + ", flag: " + flag);
        try {
            action.run();
        } catch (Exception e) {
            LOG.error("Failed to open the setting of permission type " + request.getType(), e);
        }
    }
}
