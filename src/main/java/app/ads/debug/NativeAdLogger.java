/*
 * Native ad show callback that logs show success and show failure at info level; the activity
 * passed in is not kept.
 */
package app.ads.debug;

import com.velvotra.director.AdsDebugActivity;

public class NativeAdLogger implements com.velvotra.core.AdsManager.NativeAdShowCallback {
    public NativeAdLogger(AdsDebugActivity activity) {

    }

    @Override
    public void onAdFailedToShow() {
        AdsDebugActivity.logger.info("onAdFailedToShow native ad");
    }

    @Override
    public void onAdShowed() {
        AdsDebugActivity.logger.info("onAdShowed native ad");
    }
}
