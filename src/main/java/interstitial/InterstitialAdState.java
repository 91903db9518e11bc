package interstitial;

import com.velvotra.core.AdsManager;

/**
 * Whether an interstitial ad is loaded and waiting to be shown.
 */
public final class InterstitialAdState {
    private InterstitialAdState() {
    }

    public static boolean isLoaded() {
        return AdsManager.getInstance().isInterstitialAdReady();
    }
}
