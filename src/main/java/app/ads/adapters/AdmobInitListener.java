/*
 * Completes AdMob start-up for one AdmobNetwork: when the SDK finishes, it sets the network's
 * initialized flag, pushes the stored appMuted value to MobileAds and then calls the init callback
 * if one was given.
 */
package app.ads.adapters;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.velvotra.core.AdsController;

/**
 * Finishes the AdMob start: marks the network initialized, applies the mute flag recorded before,
 * and tells the ads manager.
 */
public class AdmobInitListener implements OnInitializationCompleteListener {
    public final AdmobNetwork network;
    public final AdsController.InitCallback callback;

    public AdmobInitListener(AdmobNetwork network, AdsController.InitCallback callback) {
        this.network = network;
        this.callback = callback;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        AdmobNetwork.LOG.info("==> onInitializationComplete");
        network.initialized = true;
        MobileAds.setAppMuted(network.appMuted);
        // The callback may be null, in which case only the network state is updated.
        if (callback != null) {
            callback.onInitComplete();
        }
    }
}
