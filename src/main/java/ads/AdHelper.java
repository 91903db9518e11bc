package ads;

import interstitial.InterstitialAdHelper;

/** Contract of a screen that shows an interstitial through {@link InterstitialAdHelper#show}. */
public final class AdHelper {
    /** Told how the interstitial went: onAdClosed(false) when none could show. */
    public interface AdListener extends InterstitialAdHelper.ShowCallback {
    }

    private AdHelper() {
    }
}
