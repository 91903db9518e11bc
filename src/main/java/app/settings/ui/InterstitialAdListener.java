/*
 * Sends analytics events when the auto-reply screen's interstitial ad is shown and when it closes.
 */
package app.settings.ui;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import ads.InterstitialAdHelper;
import analytics.Analytics;

public class InterstitialAdListener implements InterstitialAdHelper.Callback {
    /**
     * The activity argument is not kept.
     */
    public InterstitialAdListener(AutoReplySettingsActivity autoReplySettingsActivity) {
    }

    @Override
    public void onAdClosed(boolean adLoaded) {
        // Sent whether or not an ad was loaded.
        Analytics.getInstance().sendEvent("ACT_InterstitialDone", null);
    }

    @Override
    public void onAdShowed() {
        Analytics.getInstance().sendEvent("ACT_ShowInterstitial", null);
    }
}
