package androidx.appcompat.app;

import android.app.Activity;
import android.graphics.Bitmap;

import app.ads.debug.SyncDataHelper;
import permissioncore.PermissionUtil;
import update.ImageLoader;

/**
 * The app's own Runnable under the name its caller gives it (not part of AppCompat): kind 24
 * hands a loaded image to its load callback; kind 26 (GenericPermissionUtil type 2) opens the
 * app's details page with its guide.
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
        switch (kind) {
            case 24:
                ((ImageLoader.LoadCallback) first).onImageLoaded((Bitmap) second);
                return;
            default:
                new SyncDataHelper((PermissionUtil) first, (Activity) second, 24).run();
                return;
        }
    }
}
