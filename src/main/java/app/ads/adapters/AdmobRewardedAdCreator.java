package app.ads.adapters;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;

/**
 * Creates AdMob rewarded ads for the network; it shares the network's listeners.
 */
public class AdmobRewardedAdCreator implements AdsManager.RewardedAdCreator<RewardedAd, RewardedAdLoadCallback, OnUserEarnedRewardListener> {
    public final AdsConfig config;

    public AdmobRewardedAdCreator(AdsConfig config) {
        this.config = config;
    }
}
