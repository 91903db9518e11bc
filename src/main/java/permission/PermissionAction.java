package permission;

import android.app.Activity;

import app.ads.debug.SyncDataHelper;
import permissioncore.PermissionUtil;

/**
 * Opens a permission setting for a ROM helper; kind 2 (GenericPermissionUtil type 6) has no ROM
 * screen of its own and opens the app's details page with its guide.
 */
public final class PermissionAction implements Runnable {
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
        new SyncDataHelper(permissionUtil, activity, 24).run();
    }
}
