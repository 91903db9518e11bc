/*
 * Reports an ad load failure to the debug activity's shared static logger, with the error code and
 * message. The activity passed to the constructor is not kept.
 */
package app.ads.debug;

import com.velvotra.director.AdsDebugActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdLoadFailureLogger extends AdListener {
    public AdLoadFailureLogger(AdsDebugActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdsDebugActivity.logger.error(
            "==> onAdFailedToLoad, errorCode: " + loadAdError.getCode() + ", msg: " +
                loadAdError.getMessage(), null);
    }
}
