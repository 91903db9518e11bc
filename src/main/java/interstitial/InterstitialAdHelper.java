package interstitial;

import android.app.Activity;
import android.content.Context;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

/**
 * Shows an interstitial ad in a scene. The screen asks shouldShow first; show then reports back
 * through ShowCallback, and onAdClosed always comes last, telling whether the ad was shown.
 */
public final class InterstitialAdHelper {
    private InterstitialAdHelper() {
    }

    /** True when an interstitial is loaded and may show in scene now. */
    public static boolean shouldShow(Context context, String scene) {
        AdsManager adsManager = AdsManager.getInstance();
        return adsManager.isInterstitialAdReady() && adsManager.isAdAllowed(AdType.Interstitial, scene);
    }

    public static void show(Activity activity, String scene, ShowCallback callback) {
        AdsManager.getInstance().showInterstitialAd(activity, scene, new AdsManager.ShowCallback() {
            private boolean shown;

            @Override
            public void onAdShowed() {
                shown = true;
                callback.onAdShowed();
            }

            @Override
            public void onAdFailedToShow(String reason) {
                callback.onAdClosed(false);
            }

            @Override
            public void onAdClosed() {
                callback.onAdClosed(shown);
            }
        });
    }

    public interface ShowCallback {
        void onAdShowed();

        /** The ad is gone; adShown is false when it never appeared. */
        void onAdClosed(boolean adShown);
    }
}
