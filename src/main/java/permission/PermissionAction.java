package permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.ads.debug.SyncDataHelper;
import permissioncore.PermissionUtil;

/**
 * Opens the setting screen of one permission type on a phone maker's system, picked by kind:
 * 27 Oppo's draw-over-apps page; 15 and 18 Oppo's security centre (auto start, and the type 7
 * page); 12 Samsung's device care (sleeping apps) when it is there; 2 (Vivo type 6), 16 (Oppo
 * background running) and the rest the app's details page with its guide.
 */
public final class PermissionAction implements Runnable {
    private static final String SAMSUNG_DEVICE_CARE = "com.samsung.android.lool";

    public final PermissionUtil permissionUtil;
    public final Activity activity;
    public final int kind;

    public PermissionAction(PermissionUtil permissionUtil, Activity activity, int kind) {
        this.permissionUtil = permissionUtil;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 27:
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
                return;
            case 15:
            case 18:
                ((OppoPermissionUtil) permissionUtil).openSafeCenter(activity);
                return;
            case 12: {
                Intent deviceCare = activity.getPackageManager().getLaunchIntentForPackage(SAMSUNG_DEVICE_CARE);
                if (deviceCare != null) {
                    activity.startActivity(deviceCare);
                    return;
                }
                break;
            }
            default:
                break;
        }
        new SyncDataHelper(permissionUtil, activity, 24).run();
    }
}
