package app.ads;

import com.velvotra.core.AdsManager;

/**
 * Hands an ad-load result to the loader that asked for it. Nothing in the app creates the task
 * that runs this, so the result is only logged.
 */
public final class AdUtils {
    private AdUtils() {
    }

    public static void loadAd(Object loader, AdsManager.AdResult result) {
        AdsManager.logger.debug("Ad loaded for " + loader + ": " + (result == null ? null : result.type));
    }

    /** The load callback of a loader; outer is the loader. */
    public static final class LoadCallback {
        public final Object outer;

        public LoadCallback(Object outer) {
            this.outer = outer;
        }
    }
}
