/*
 * Ad listener for SocialMainActivity whose show and close callbacks take no action, whatever
 * success flag is passed.
 */
package listener;

import com.welvelix.social.main.ui.activity.SocialMainActivity;

import ads.AdHelper;

public class SocialMainAdListener implements AdHelper.AdListener {
    public SocialMainAdListener(SocialMainActivity activity) {
    }

    @Override
    public void onAdClosed(boolean isSuccess) {
    }

    @Override
    public void onAdShowed() {
    }
}
