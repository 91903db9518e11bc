/*
 * Turns the boolean result of a location permission request into the answer for a pending web
 * geolocation prompt. A grant allows the origin and remembers the choice; a denial refuses it
 * without remembering.
 */
package app.dialog2;

import com.welvelix.common.ui.view.ThWebView;

import java.util.function.Consumer;

public final class GeolocationPermissionCallback implements Consumer {
    public final ThWebView.ChromeClient chromeClient;
    public final String origin;

    public GeolocationPermissionCallback(ThWebView.ChromeClient chromeClient, String origin) {
        this.chromeClient = chromeClient;
        this.origin = origin;
    }

    @Override
    public final void accept(Object object) {
        ThWebView.ChromeClient chromeClient = this.chromeClient;
        String origin = this.origin;
        Boolean granted = (Boolean) object;
        if (chromeClient.geoCallback != null) {
            if (granted.booleanValue()) {
                chromeClient.geoCallback.invoke(origin, true, true);
            } else {
                chromeClient.geoCallback.invoke(origin, false, false);
            }
            // Cleared after answering, so a second result for the same prompt finds null and does
            // nothing.
            chromeClient.geoCallback = null;
        }
    }
}
