package app.ads.debug;

import com.velvotra.director.AdsDebugActivity;

/**
 * Logs native show outcomes at info level, failures included; the activity is not kept.
 */
public class NativeAdLogger implements com.velvotra.core.b.s_2 {
    public NativeAdLogger(AdsDebugActivity activity) {

    }

    @Override
    public void onAdFailedToShow() {
        AdsDebugActivity.i.info("onAdFailedToShow native ad");
    }

    @Override
    public void onAdShowed() {
        AdsDebugActivity.i.info("onAdShowed native ad");
    }
}
