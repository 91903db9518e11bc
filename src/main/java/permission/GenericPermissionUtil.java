/*
 * Permission helper that advertises a fixed set of permission type codes, reports a status for
 * each one and opens a settings screen per type. Types 1, 6, 4 and 2 always report -1 and open
 * settings through type-specific actions. Types 5, 8, 9 and 15 are answered by PermissionChecks
 * and take their settings handling from the superclass.
 */
package permission;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.t_2;

import java.util.HashSet;
import java.util.Set;

import app.ads.debug.DispatchRunnable;
import app.ads.debug.SyncDataHelper;
import logging.Logger3;
import permissioncore.PermissionChecks;
import permissioncore.PermissionUtil;
import permissionmodel.PermissionRequest;

public class GenericPermissionUtil extends PermissionUtil {
    public static final Logger3 LOG = Logger3.forClass(GenericPermissionUtil.class);

    public GenericPermissionUtil() {
        super();
    }

    @Override
    public Set<Integer> getSupportedPermissionTypes() {
        // Type 15 is added only when PermissionChecks.isType15Available() returns true, so the set
        // holds seven or eight codes.
        HashSet<Integer> result = new HashSet<>();

        result.add(1);
        result.add(6);
        result.add(4);
        result.add(2);
        result.add(5);
        result.add(8);
        result.add(9);
        if (PermissionChecks.isType15Available()) {
            result.add(15);
        }

        return result;
    }

    @Override
    public int getPermissionStatus(Context context, int permissionType) {
        // Any code outside the supported set, for example 3, falls through to the final branch and
        // reports 1.
        if (permissionType == 1) {
            return -1;
        } else if (permissionType == 6) {
            return -1;
        } else if (permissionType == 4) {
            return -1;
        } else if (permissionType == 2) {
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
        // Only type 4 passes 1 as the second argument to runSettingAction. The other three handled
        // types pass 0.
        int permissionType = request.getType();
        if (permissionType == 1) {
            runSettingAction(request, 0, new SyncDataHelper(this, activity, 25));
        } else if (permissionType == 6) {
            runSettingAction(request, 0, new PermissionAction(this, activity, 2));
        } else if (permissionType == 4) {
            runSettingAction(request, 1, new DispatchRunnable(this, activity));
        } else if (permissionType == 2) {
            runSettingAction(request, 0, new t_2(this, activity, 26));
        } else {
            // Types without a branch here, including 5, 8, 9 and 15, use the superclass behavior.
            super.openPermissionSetting(activity, request);
        }
    }
}
