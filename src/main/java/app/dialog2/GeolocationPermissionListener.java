/*
 * Handles the confirm button of a web geolocation prompt. If the app already holds either location
 * permission, the page is answered at once. Otherwise the page's callback is stored on the chrome
 * client and one permission is requested. GeolocationPermissionCallback answers the page once the
 * result arrives.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.welvelix.common.ui.view.ThWebView;

import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import base.DialogHelper;
import util.PermissionUtils;

public final class GeolocationPermissionListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final GeolocationPermissions.Callback callback;
    public final ThWebView.ChromeClient chromeClient;
    public final String origin;
    public final DialogHelper dialogHelper;

    public GeolocationPermissionListener(ThWebView.ChromeClient chromeClient, FragmentActivity activity, GeolocationPermissions.Callback callback, DialogHelper dialogHelper, String origin) {
        this.chromeClient = chromeClient;
        this.activity = activity;
        this.callback = callback;
        this.dialogHelper = dialogHelper;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ThWebView.ChromeClient chromeClient = this.chromeClient;
        FragmentActivity activity = this.activity;
        GeolocationPermissions.Callback callback = this.callback;
        DialogHelper dialogHelper = this.dialogHelper;
        String origin = this.origin;
        // Either fine or coarse permission is enough; 0 means granted, and the true, true answer
        // allows the origin and keeps the decision.
        if (ContextCompat.checkSelfPermission(activity,
                        "android.permission.ACCESS_FINE_LOCATION") == 0 ||
                ContextCompat.checkSelfPermission(activity,
                        "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            callback.invoke(origin, true, true);
            return;
        }
        // Coarse is requested by default; when PermissionUtils.isPermissionDenied reports true for
        // coarse, fine is requested instead.
        String permission = "android.permission.ACCESS_COARSE_LOCATION";
        if (PermissionUtils.isPermissionDenied(activity, "android.permission.ACCESS_COARSE_LOCATION")) {
            permission = "android.permission.ACCESS_FINE_LOCATION";
        }
        // Stored before the request, because the result callback reads this field and then clears
        // it.
        chromeClient.geoCallback = callback;
        dialogHelper.requestPermission(permission, new GeolocationPermissionCallback(chromeClient, origin));
    }
}
