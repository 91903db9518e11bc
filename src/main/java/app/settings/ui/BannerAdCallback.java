/*
 * Supplies the settings for the auto-reply screen's bottom banner ad: the placeholder layout and a
 * remote-config switch. It does nothing when no ad is needed.
 */
package app.settings.ui;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import remoteconfig.AppSettings;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.utils.BannerAdHelper;

public class BannerAdCallback implements BannerAdHelper.BannerAdLoadAndShowCallback {

    /**
     * The activity argument is not kept.
     */
    public BannerAdCallback(AutoReplySettingsActivity autoReplySettingsActivity) {
    }

    @Override
    public int getPlaceholderLayoutResId() {
        return R.layout.view_edit_banner_placeholder;
    }

    @Override
    public boolean isShouldShowAdWithExternalCustomCheck() {
        AppSettings appSettings = AppSettings.getInstance();
        // The banner stays off unless the remote setting is present and true, because the default
        // is false.
        return appSettings.getBoolean(appSettings.getKey("app_AutoReplySettingsBottomBannerAdEnabled"), false);
    }

    @Override
    public void onNoNeedToLoadAd() {
    }
}
