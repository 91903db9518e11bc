package reward;

import android.widget.Toast;

import com.velvotra.core.AdsManager;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;

import usage.UsageCounter;
import xyz.fenvaria.messenger.R;

/**
 * The chat card's "watch an ad" button: shows a rewarded ad in the given scene, or a message when
 * no ad is ready. A reward earned gives one more free send.
 */
public class CardRewardController {
    public final ChatAndMessageActivity activity;
    public final String scene;

    public CardRewardController(ChatAndMessageActivity activity, String scene) {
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
            UsageCounter.addFreeSend(activity);
            activity.refreshCard();
        }
    }
}
