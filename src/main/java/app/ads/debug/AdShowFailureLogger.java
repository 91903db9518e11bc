package app.ads.debug;

import com.velvotra.director.AdsDebugActivity;

/**
 * Logs show failures only; the activity argument is not kept.
 */
public class AdShowFailureLogger implements com.velvotra.core.b.q_2 {
    public AdShowFailureLogger(AdsDebugActivity activity) {
    }

    @Override
    public void onAdFailedToShow() {
        AdsDebugActivity.i.error("onAdFailedToShow", null);
    }
}
