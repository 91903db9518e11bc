package app.ads.adapters;

import com.google.android.gms.ads.OnAdInspectorClosedListener;

/**
 * Shared listeners of the AdMob network.
 */
public final class SyncDataHelper {
    /** Logs how the AdMob ad inspector closed. */
    public static final OnAdInspectorClosedListener INSPECTOR_CLOSED_LISTENER = error -> {
        if (error != null) {
            AdmobNetwork.LOG.warn("Ad inspector closed with error: " + error.getMessage(), null);
        } else {
            AdmobNetwork.LOG.info("Ad inspector closed");
        }
    };

    private SyncDataHelper() {
    }
}
