package mediation;

import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

/** Custom mediation of a rewarded ad: the callback that receives the earned reward. */
public class RewardedAdAdapter {
    public MediationRewardedAdCallback rewardedAdCallback;
}
