package permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

import java.util.HashSet;
import java.util.Objects;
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
        if (PermissionChecks.isType15Available()) {
            result.add(15);
        }

        return result;
    }

    @Override
    public int getPermissionStatus(Context context, int permissionType) {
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
        if (permissionType == 3) {
            runSettingAction(request, 0, new PermissionAction(this, activity, 12));
        } else if (permissionType == 9) {
            runSettingAction(request, 0, new com.applovin.adview.a_2(this, activity, 15));
        } else {
            super.openPermissionSetting(activity, request);
        }
    }

    /**
     * From API 27 the list of installed accessibility services opens, with its guide; where that
     * screen is missing, and before API 27, the accessibility settings.
     */
    public static void openAccessibilitySettings(SamsungPermissionUtil util, Activity activity3) {
        Objects.requireNonNull(util);
        // Only API 27 and up try the explicit installed-services screen. Older versions go
        // straight to the general accessibility settings.
        if (Build.VERSION.SDK_INT > 26) {
            try {
                Intent intent2 = new Intent();
                intent2.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessibilityInstalledServiceActivity"));
                activity3.startActivity(intent2);
                // The guide appears only after the explicit screen has started. If either
                // call throws, the general accessibility settings open instead.
                CommonGuideDialogActivity.startGuide(activity3, 3);
                return;
            } catch (Exception e4) {
                SamsungPermissionUtil.LOG.debug("Device not have AccessibilityInstalledServiceActivity, e: ", e4);
                activity3.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                return;
            }
        } else {
            activity3.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            return;
        }
    }
}
