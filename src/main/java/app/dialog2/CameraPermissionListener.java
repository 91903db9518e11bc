/*
 * Handles the confirm button of a prompt where web content asks for video capture. If the app
 * already holds the camera permission, the web request is granted at once. Otherwise the request
 * is stored on the chrome client and a runtime permission request starts.
 * VideoCapturePermissionCallback then turns its result into a grant or a deny.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.webkit.PermissionRequest;

import com.welvelix.common.ui.view.ThWebView;

import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import base.DialogHelper;

public final class CameraPermissionListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final PermissionRequest permissionRequest;
    public final ThWebView.ChromeClient chromeClient;
    public final DialogHelper dialogHelper;

    public CameraPermissionListener(ThWebView.ChromeClient chromeClient, FragmentActivity activity, PermissionRequest permissionRequest, DialogHelper dialogHelper) {
        this.chromeClient = chromeClient;
        this.activity = activity;
        this.permissionRequest = permissionRequest;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ThWebView.ChromeClient chromeClient = this.chromeClient;
        FragmentActivity activity = this.activity;
        PermissionRequest permissionRequest = this.permissionRequest;
        DialogHelper dialogHelper = this.dialogHelper;
        // A result of 0 means granted, so no system prompt is needed.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0) {
            permissionRequest.grant(new String[]{"android.webkit.resource.VIDEO_CAPTURE"});
            return;
        }
        // Must be stored before requesting, because the callback reads the pending request from
        // the chrome client, not from this listener.
        chromeClient.permissionRequest = permissionRequest;
        dialogHelper.requestPermission("android.permission.CAMERA", new VideoCapturePermissionCallback(chromeClient));
    }
}
