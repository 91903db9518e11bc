package admob;

import android.app.Application;

import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsController;

import app.ads.adapters.AdmobNetwork;
import delegates.MediationAdapter;

/**
 * AdMob as the mediation: the AdMob network with its providers.
 */
public class AdmobMediationAdapter implements MediationAdapter {
    @Override
    public AdsController init(Application application, AdsConfig config) {
        return new AdmobNetwork(application, config);
    }
}
