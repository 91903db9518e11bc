/*
 * Permission helper that supports type codes 1, 5, 8 and 9, plus 15 when available, and inherits
 * its settings handling from PermissionUtil.
 */
package permission;

import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

import permissioncore.PermissionChecks;
import permissioncore.PermissionUtil;

public class SimplePermissionUtil extends PermissionUtil {

    public SimplePermissionUtil() {
        super();
    }

    @Override
    public Set<Integer> getSupportedPermissionTypes() {
        HashSet<Integer> result = new HashSet<>();

        result.add(1);
        result.add(5);
        result.add(8);
        result.add(9);
        // Type 15 appears only when PermissionChecks.isType15Available() returns true.
        if (PermissionChecks.isType15Available()) {
            result.add(15);
        }

        return result;
    }

    @Override
    public int getPermissionStatus(Context context, int permissionType) {
        // Type 1 returns 1 or 0 from the platform overlay check. Types 5, 8, 9 and 15 defer to
        // PermissionChecks, and unlisted codes report 1.
        if (permissionType == 1) {
            return Settings.canDrawOverlays(context) ? 1 : 0;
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
}
