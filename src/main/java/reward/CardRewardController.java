package reward;

import android.app.Activity;
import android.widget.Toast;

import com.velvotra.core.AdsManager;

import xyz.fenvaria.messenger.R;

/**
 * The chat card's "watch an ad" button: shows a rewarded ad in the given scene, or a message when
 * no ad is ready.
 */
public class CardRewardController {
    public final Activity activity;
    public final String scene;

    public CardRewardController(Activity activity, String scene) {
        this.activity = activity;
        this.scene = scene;
    }

    public void showFallback() {
        Toast.makeText(activity, R.string.reward_ad_not_ready, Toast.LENGTH_SHORT).show();
    }

    /** Outcome of the rewarded ad shown for the card. */
    public class RewardCallback implements AdsManager.RewardedAdCallback {
        @Override
        public void onAdShowed() {
        }

        @Override
        public void onAdFailedToShow(String reason) {
            showFallback();
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onUserEarnedReward() {
        }
    }
}
