package ads;

import android.app.Activity;

import com.velvotra.core.AdsManager;

/** Shows a screen's interstitial and tells its listener how it went. */
public final class AdHelper {
    public interface AdListener {
        /** The ad is gone; isSuccess is false when none could show. */
        void onAdClosed(boolean isSuccess);

        void onAdShowed();
    }

    private AdHelper() {
    }

    public static void showInterstitial(Activity activity, String scene, AdListener listener) {
        AdsManager.getInstance().showInterstitialAd(activity, scene, new AdsManager.ShowCallback() {
            @Override
            public void onAdShowed() {
                listener.onAdShowed();
            }

            @Override
            public void onAdFailedToShow(String reason) {
                listener.onAdClosed(false);
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed(true);
            }
        });
    }
}
