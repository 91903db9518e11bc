/*
 * Chooses AppLovin MAX as the mediation: each init call builds a new MaxNetwork from the
 * application and the ads configuration.
 */
package max;

import android.app.Application;

import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsController;

import delegates.MediationAdapter;

/**
 * AppLovin MAX as the mediation.
 */
public class MaxMediationAdapter implements MediationAdapter {
    @Override
    public AdsController init(Application application, AdsConfig config) {
        return new MaxNetwork(application, config);
    }
}
