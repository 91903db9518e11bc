/*
 * Permission helper supporting type codes 1, 5, 3, 8 and 9, plus 15 when available. Type 1 is
 * answered with the draw-over-other-apps check, type 3 with a fixed -1, and the rest through
 * PermissionChecks. Settings for types 3 and 9 open through dedicated actions, and all other types
 * use the superclass.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;


import java.util.HashSet;
import java.util.Set;

import logging.Logger3;
import permissioncore.PermissionChecks;
import permissioncore.PermissionUtil;
import permissionmodel.PermissionRequest;

public class SamsungPermissionUtil extends PermissionUtil {
    public static final Logger3 LOG = new Logger3("SamsungPermissionUtil");

    public SamsungPermissionUtil() {
        super();
    }

    @Override
    public Set<Integer> getSupportedPermissionTypes() {
        HashSet<Integer> result = new HashSet<>();

        result.add(1);
        result.add(5);
        result.add(3);
        result.add(8);
        result.add(9);
        // Type 15 is included only when PermissionChecks.isType15Available() returns true, giving
        // five or six codes.
        if (PermissionChecks.isType15Available()) {
            result.add(15);
        }

        return result;
    }

    @Override
    public int getPermissionStatus(Context context, int permissionType) {
        // Codes not listed here, for example 2, report 1.
        if (permissionType == 1) {
            return Settings.canDrawOverlays(context) ? 1 : 0;
        } else if (permissionType == 3) {
            return -1;
        } else if (permissionType == 5) {
            return PermissionChecks.getType5Status(context);
        } else if (permissionType == 8) {
            return PermissionChecks.getType8Status(context);
        } else if (permissionType == 9) {
            return PermissionChecks.getType9Status(context);
        } else if (permissionType == 15) {
            return PermissionChecks.getType15Status();
        } else {
            return 1;
        }
    }

    @Override
    public void openPermissionSetting(final Activity activity, final PermissionRequest request) {
        int permissionType = request.getType();
        // Both handled types pass 0 as the second argument to runSettingAction.
        if (permissionType == 3) {
            runSettingAction(request, 0, new PermissionAction(this, activity, 12));
        } else if (permissionType == 9) {
            runSettingAction(request, 0, new com.applovin.adview.a_2(this, activity, 15));
        } else {
            // Type 1, along with every other unhandled code, falls back to the superclass settings
            // behavior.
            super.openPermissionSetting(activity, request);
        }
    }
}
