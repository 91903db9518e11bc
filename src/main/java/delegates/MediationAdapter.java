package delegates;

import android.app.Application;

import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsController;

/**
 * Creates the controller of one mediation network, sharing the ads manager's listeners with it.
 */
public interface MediationAdapter {
    AdsController init(Application application, AdsConfig config);
}
