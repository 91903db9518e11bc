package adsbase;

import com.velvotra.core.model.AdType;

/**
 * Decides whether an ad may be loaded and whether it may be shown in a scene.
 */
public interface AdsPolicy {
    boolean shouldLoadAd(AdType adType);

    boolean shouldShowAd(AdType adType, String scene);
}
