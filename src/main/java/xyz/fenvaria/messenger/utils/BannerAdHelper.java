package xyz.fenvaria.messenger.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvotra.core.AdsManager;

/**
 * The bottom banner of a screen: the screen's own check decides whether one may show; then its
 * placeholder holds the place until the banner loads, and the place closes when none shows.
 */
public final class BannerAdHelper {
    private BannerAdHelper() {
    }

    public static AdsManager.BannerAdPresenter loadAndShow(Activity activity, ViewGroup container, String scene,
                                                           BannerAdLoadAndShowCallback callback) {
        if (!callback.isShouldShowAdWithExternalCustomCheck()) {
            container.setVisibility(View.GONE);
            callback.onNoNeedToLoadAd();
            return null;
        }
        container.setVisibility(View.VISIBLE);
        View placeholder = LayoutInflater.from(activity).inflate(callback.getPlaceholderLayoutResId(), container, false);
        container.addView(placeholder);
        return AdsManager.getInstance().showBannerAd(activity, container, scene, new AdsManager.BannerAdCallback() {
            @Override
            public void onAdShowed() {
                container.removeView(placeholder);
            }

            @Override
            public void onAdFailedToShow() {
                container.setVisibility(View.GONE);
            }
        });
    }

    public interface BannerAdLoadAndShowCallback {
        int getPlaceholderLayoutResId();

        boolean isShouldShowAdWithExternalCustomCheck();

        void onNoNeedToLoadAd();
    }
}
