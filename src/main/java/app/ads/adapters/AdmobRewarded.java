/*
 * Fills in the hooks of AdmobFullScreenAd for rewarded ads: the context to load with, the unit
 * ids, how to load and how to show. Load results are handed back to the base class through loaded
 * and failed. On show, the reward is passed on only when the caller's callback can receive it.
 */
package app.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.List;

import delegates.AdUnitConfig;

/**
 * AdMob rewarded ads of the configured unit, loaded with the ads manager's application context;
 * the reward goes to a RewardedAdCallback. A loaded ad is used for at most an hour.
 */
public class AdmobRewarded extends AdmobFullScreenAd<RewardedAd> implements AdsManager.RewardedProvider {
    public AdmobRewarded(AdsConfig config) {
        super(null, config, AdType.Rewarded, 1);
    }

    @Override
    Context loadContext() {
        // Loading uses the manager singleton's context rather than one supplied to this adapter.
        return AdsManager.getInstance().context;
    }

    @Override
    List<String> unitIds(AdUnitConfig unitConfig) {
        // The rewarded unit id is wrapped by single into a list.
        return single(unitConfig.rewardedAdUnitId);
    }

    @Override
    void load(Context context, String unitId) {
        // Both outcomes are forwarded to the base class's loaded or failed.
        RewardedAd.load(context, unitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                loaded(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                failed(error);
            }
        });
    }

    @Override
    void show(RewardedAd ad, Activity activity, FullScreenContentCallback content, AdsManager.ShowCallback callback) {
        // The content callback is attached before show, so the ad's full-screen events reach it.
        ad.setFullScreenContentCallback(content);
        ad.show(activity, rewardItem -> {
            // Only a RewardedAdCallback hears of the reward; any other ShowCallback gets no reward
            // notice.
            if (callback instanceof AdsManager.RewardedAdCallback) {
                ((AdsManager.RewardedAdCallback) callback).onUserEarnedReward();
            }
        });
    }
}
