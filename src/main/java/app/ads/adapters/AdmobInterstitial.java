/*
 * Supplies the interstitial format to the shared full-screen base: one unit id, the SDK's
 * interstitial load and show calls, and a one-hour limit on how long a loaded ad may be shown.
 */
package app.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.List;

import delegates.AdUnitConfig;

/** AdMob interstitial ads of the configured unit; a loaded ad is used for at most an hour. */
public class AdmobInterstitial extends AdmobFullScreenAd<InterstitialAd> {
    public AdmobInterstitial(Context context, AdsConfig config) {
        super(context.getApplicationContext(), config, AdType.Interstitial, 1);
    }

    @Override
    List<String> unitIds(AdUnitConfig unitConfig) {
        // An empty or null unit id gives an empty list, so loadAd returns without loading
        // anything.
        return single(unitConfig.interstitialAdUnitId);
    }

    @Override
    void load(Context context, String unitId) {
        InterstitialAd.load(context, unitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loaded(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                failed(error);
            }
        });
    }

    @Override
    void show(InterstitialAd ad, Activity activity, FullScreenContentCallback content, AdsManager.ShowCallback callback) {
        // The base's content callback is attached before show so that the shown, dismissed and
        // failed events reach it; the show callback parameter is not used here.
        ad.setFullScreenContentCallback(content);
        ad.show(activity);
    }
}
