// Stand-in for the Google Mobile Ads SDK's MediationRewardedAdCallback (the SDK is not available here); only the members the app calls.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback {
    void onUserEarnedReward(RewardItem rewardItem);
}
