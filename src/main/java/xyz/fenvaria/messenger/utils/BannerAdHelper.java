package xyz.fenvaria.messenger.utils;

/**
 * Banner ads of the app's screens. A screen says through its callback which placeholder fills the
 * banner slot while the banner loads and whether its own condition allows a banner, and hears when
 * no banner is to be loaded.
 */
public final class BannerAdHelper {
    private BannerAdHelper() {
    }

    public interface BannerAdLoadAndShowCallback {
        int getPlaceholderLayoutResId();

        boolean isShouldShowAdWithExternalCustomCheck();

        void onNoNeedToLoadAd();
    }
}
