/*
 * Banner callback that only logs a show failure to the debug activity's static logger; the
 * constructor's activity argument is ignored.
 */
package app.ads.debug;

import com.velvotra.director.AdsDebugActivity;

public class AdShowFailureLogger implements com.velvotra.core.AdsManager.BannerAdCallback {
    public AdShowFailureLogger(AdsDebugActivity activity) {
    }

    @Override
    public void onAdFailedToShow() {
        AdsDebugActivity.logger.error("onAdFailedToShow", null);
    }
}
