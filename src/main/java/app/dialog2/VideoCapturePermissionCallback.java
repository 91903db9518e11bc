/*
 * Turns the boolean result of a camera permission request into a grant or a denial of the video
 * capture request held by the chrome client. It then clears that request, so a repeated result
 * does nothing. With no pending request it does nothing.
 */
package app.dialog2;

import com.welvelix.common.ui.view.ThWebView;

import java.util.function.Consumer;

public final class VideoCapturePermissionCallback implements Consumer {
    public final ThWebView.ChromeClient chromeClient;

    public VideoCapturePermissionCallback(ThWebView.ChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public final void accept(Object object) {
        ThWebView.ChromeClient chromeClient = this.chromeClient;
        Boolean granted = (Boolean) object;
        if (chromeClient.permissionRequest != null) {
            if (granted.booleanValue()) {
                chromeClient.permissionRequest.grant(new String[]{"android.webkit.resource.VIDEO_CAPTURE"});
            } else {
                chromeClient.permissionRequest.deny();
            }
            chromeClient.permissionRequest = null;
        }
    }
}
