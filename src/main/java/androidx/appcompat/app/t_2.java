package androidx.appcompat.app;

import android.app.Activity;

import app.ads.debug.SyncDataHelper;
import permissioncore.PermissionUtil;

/**
 * The app's own Runnable under the name its caller gives it (not part of AppCompat): kind 26
 * (GenericPermissionUtil type 2) opens the app's details page with its guide.
 */
public final class t_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public t_2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        new SyncDataHelper((PermissionUtil) first, (Activity) second, 24).run();
    }
}
