/*
 * Sends a system back press on the auto-reply settings screen to the activity, which may show an
 * exit interstitial ad.
 */
package app.settings.ui;

import androidx.activity.OnBackPressedCallback;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

public class AutoReplyBackPressCallback extends OnBackPressedCallback {

    public final AutoReplySettingsActivity activity;

    /**
     * z is handed to OnBackPressedCallback as its initial enabled state.
     */
    public AutoReplyBackPressCallback(AutoReplySettingsActivity autoReplySettingsActivity, boolean z) {
        super(z);
        this.activity = autoReplySettingsActivity;
    }

    @Override
    public void handleOnBackPressed() {
        AutoReplySettingsActivity autoReplySettingsActivity = this.activity;
        autoReplySettingsActivity.showExitInterstitialAdIfNeeded();
    }
}
