/*
 * Permission helper that reads a ROM version system property once at construction and records in
 * isSupportedRom whether that version is newer than 3.0.0. It reports a status per permission type
 * code, answering type 1 with the platform's draw-over-other-apps check. It opens settings through
 * PermissionAction for types 1, 2, 4 and 7. openSafeCenter launches a security-center app and
 * picks the entry point by API level.
 */
package permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

import device.DeviceUtils;
import logging.Logger3;
import permissioncore.PermissionChecks;
import permissioncore.PermissionUtil;
import permissionmodel.PermissionRequest;
import rom.RomUtils;

public class OppoPermissionUtil extends PermissionUtil {
    public static final Logger3 LOG = new Logger3("OppoPermissionUtil");

    /**
     * Set once in the constructor. It is false when the property cannot be read or parsed, or is
     * not newer than 3.0.0.
     */
    public boolean isSupportedRom;

    public OppoPermissionUtil() {
        super();

        boolean isSupportedRom = false;
        try {
            // Lowercasing and removing every "v" turns a value such as "V5.2" into "5.2" before it
            // is split on dots.
            String version = DeviceUtils.getSystemProperty("ro.build.version.opporom").toLowerCase().replace("v", "");
            String[] parts = version.split("\\.");
            // Supported when newer than 3.0.0; a missing minor or patch part counts as newer
            boolean decided = false;
            // The loop compares only the major and minor parts. "5.2" decides true at the major
            // part, "2.1" decides false there, "3.2" decides true at the minor part, and a "3.0"
            // prefix leaves the decision open.
            for (int i = 0; i < parts.length; i++) {
                Integer number = Integer.valueOf(parts[i]);
                if (i == 0) {
                    if (number == 3) {
                        continue;
                    }
                    if (number > 3) {
                        isSupportedRom = true;
                    }
                    decided = true;
                    break;
                }
                if (i == 1) {
                    if (number == 0) {
                        continue;
                    }
                    if (number > 0) {
                        isSupportedRom = true;
                    }
                    decided = true;
                    break;
                }
            }
            // Reached only with a 3.0 prefix: "3.0" counts as supported because it has no patch
            // part, "3.0.1" is supported, and "3.0.0" is not.
            if (!decided) {
                isSupportedRom = parts.length <= 2 || Integer.valueOf(parts[2]) > 0;
            }
        } catch (Exception e) {
            // Any failure while reading or parsing, such as a non-numeric part, leaves the local
            // flag false.
            RomUtils.LOG.error(null, e);
        }

        this.isSupportedRom = isSupportedRom;
    }

    @Override
    public Set<Integer> getSupportedPermissionTypes() {
        HashSet<Integer> result = new HashSet<>();

        // Type 15 depends on PermissionChecks.isType15Available(), while the other seven codes are
        // always present.
        result.add(1);
        result.add(2);
        result.add(4);
        result.add(7);
        result.add(8);
        result.add(5);
        result.add(9);
        if (PermissionChecks.isType15Available()) {
            result.add(15);
        }

        return result;
    }

    @Override
    public int getPermissionStatus(Context context, int permissionType) {
        // Type 1 maps the overlay check to 1 or 0. Types 2, 4 and 7 report a fixed -1, and codes
        // not listed report 1.
        if (permissionType == 1) {
            return Settings.canDrawOverlays(context) ? 1 : 0;
        } else if (permissionType == 2) {
            return -1;
        } else if (permissionType == 4) {
            return -1;
        } else if (permissionType == 5) {
            return PermissionChecks.getType5Status(context);
        } else if (permissionType == 7) {
            return -1;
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
        // Type 4 alone passes 1 to runSettingAction. Each branch gives PermissionAction this
        // helper, the activity and its own numeric code.
        int permissionType = request.getType();
        if (permissionType == 1) {
            runSettingAction(request, 0, new PermissionAction(this, activity, 27));
        } else if (permissionType == 2) {
            runSettingAction(request, 0, new PermissionAction(this, activity, 15));
        } else if (permissionType == 4) {
            runSettingAction(request, 1, new PermissionAction(this, activity, 16));
        } else if (permissionType == 7) {
            runSettingAction(request, 0, new PermissionAction(this, activity, 18));
        } else {
            super.openPermissionSetting(activity, request);
            return;
        }
    }

    /**
     * Below API 26, starts a fixed component directly. From API 26 on, uses the launch intent of a
     * separate package. Returns true unless an exception escapes the inner handling, so on API 26+
     * a missing launch intent or an ActivityNotFoundException still returns true.
     */
    public final boolean openSafeCenter(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT < 26) {
                Intent intent = new Intent();
                intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.FakeActivity");
                activity.startActivity(intent);
            } else {
                try {
                    Intent launchIntent = activity.getPackageManager()
                            .getLaunchIntentForPackage("com.coloros.phonemanager");
                    // getLaunchIntentForPackage returns null when the package is absent or has no
                    // launcher activity, and then nothing is started.
                    if (launchIntent != null) {
                        launchIntent.setPackage("com.coloros.phonemanager");
                        // setPackage pins the intent to that package. setFlags replaces any flags
                        // the launch intent carried with NEW_TASK alone.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(launchIntent);
                    }
                } catch (ActivityNotFoundException e) {
                    DeviceUtils.LOG.error(null, e);
                }
            }
            return true;
        } catch (Exception e) {
            LOG.error("OppoPermissionUtil open safe center failed", e);
            return false;
        }
    }
}
