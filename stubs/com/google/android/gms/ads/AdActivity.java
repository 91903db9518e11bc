// Stand-in for Google Mobile Ads' AdActivity (the AdMob SDK is not available here): the screen a
// full-screen stand-in test ad shows in.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Shows "Test Ad"; the ad counts as shown when the screen opens and as dismissed when it closes.
 */
public class AdActivity extends Activity {
    static FullScreenContentCallback pendingCallback;
    static OnUserEarnedRewardListener pendingReward;

    private FullScreenContentCallback callback;
    private OnUserEarnedRewardListener reward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Test Ad");
        setContentView(text);
        callback = pendingCallback;
        reward = pendingReward;
        pendingCallback = null;
        pendingReward = null;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reward != null) {
            reward.onUserEarnedReward(new RewardItem() {
                @Override
                public int getAmount() {
                    return 1;
                }

                @Override
                public String getType() {
                    return "reward";
                }
            });
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
