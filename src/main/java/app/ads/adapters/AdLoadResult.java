package app.ads.adapters;

import com.velvotra.core.model.AdType;

/**
 * A finished ad load, as the providers report it to the listeners.
 */
public enum AdLoadResult {
    INTERSTITIAL_LOADED(AdType.Interstitial);

    public final AdType adType;

    AdLoadResult(AdType adType) {
        this.adType = adType;
    }
}
