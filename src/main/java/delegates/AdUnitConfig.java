/*
 * Holds one set of ad unit ids and ad behavior flags, compared by value. Every field except
 * backgroundLoadEnabled is final and set once by the constructor. backgroundLoadEnabled starts
 * false and may be changed later, and it still takes part in equals and hashCode. toString prints
 * most, but not all, fields for logging.
 */
package delegates;

import java.util.Map;
import java.util.Objects;

/**
 * The unit ids and ad settings the ads manager works with. AdDirector builds it from the resolved
 * unit ids and remote settings, and overlays an eCPM segment on it.
 */
public class AdUnitConfig {
    /**
     * Any unit id may be null. equals uses Objects.equals, so a null id matches only another null
     * id.
     */
    public final String interstitialAdUnitId;
    public final String rewardedAdUnitId;
    public final String nativeAdUnitId;
    public final String bannerAdUnitId;
    public final String appOpenAdUnitId;
    /** JSON array text of AdMob app-open unit ids to fall back to, or null. */
    public final String appOpenAdmobFallback;
    public final boolean appOpenAdmobAlwaysFallback;
    /** The splash activity started to show an app-open ad when the app comes back to the front. */
    public final Class<?> landingActivityClass;
    public final String rewardedInterstitialAdUnitId;
    public final boolean enableFanBidding;
    /** Milliseconds before a failed load is retried. */
    public final long retryInterval;
    public final boolean isAdMute;
    public final boolean disableBackupAdLoading;
    /**
     * Stored as the caller's own map, not a copy. Later changes to that map show up here and
     * change this config's hashCode.
     */
    public final Map<String, String> bannerAdUnitIdOfSceneMap;
    public final String mediationAppId;
    /** Whether ads may load while the app is in the background. */
    public boolean backgroundLoadEnabled;

    /** The last argument is passed as null by every caller and is not kept. */
    public AdUnitConfig(String interstitialAdUnitId, String rewardedAdUnitId, String nativeAdUnitId,
                        String bannerAdUnitId, String appOpenAdUnitId, String appOpenAdmobFallback,
                        boolean appOpenAdmobAlwaysFallback, Class<?> landingActivityClass,
                        String rewardedInterstitialAdUnitId, boolean enableFanBidding, long retryInterval,
                        boolean isAdMute, boolean disableBackupAdLoading,
                        Map<String, String> bannerAdUnitIdOfSceneMap, String mediationAppId, Object unused) {
        // No argument is checked or copied: nulls are stored as they are, and the map and class
        // objects stay shared with the caller.
        this.interstitialAdUnitId = interstitialAdUnitId;
        this.rewardedAdUnitId = rewardedAdUnitId;
        this.nativeAdUnitId = nativeAdUnitId;
        this.bannerAdUnitId = bannerAdUnitId;
        this.appOpenAdUnitId = appOpenAdUnitId;
        this.appOpenAdmobFallback = appOpenAdmobFallback;
        this.appOpenAdmobAlwaysFallback = appOpenAdmobAlwaysFallback;
        this.landingActivityClass = landingActivityClass;
        this.rewardedInterstitialAdUnitId = rewardedInterstitialAdUnitId;
        this.enableFanBidding = enableFanBidding;
        this.retryInterval = retryInterval;
        this.isAdMute = isAdMute;
        this.disableBackupAdLoading = disableBackupAdLoading;
        this.bannerAdUnitIdOfSceneMap = bannerAdUnitIdOfSceneMap;
        this.mediationAppId = mediationAppId;
    }

    /**
     * Accepts any AdUnitConfig, subclasses included, since the check is instanceof rather than a
     * class comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdUnitConfig)) {
            return false;
        }
        AdUnitConfig that = (AdUnitConfig) o;
        // The primitive fields come first, so a mismatch there stops the comparison before any
        // string or map is compared. All sixteen fields are checked, the same set hashCode uses,
        // so equal configs always have equal hashes.
        return appOpenAdmobAlwaysFallback == that.appOpenAdmobAlwaysFallback
                && enableFanBidding == that.enableFanBidding
                && retryInterval == that.retryInterval
                && isAdMute == that.isAdMute
                && disableBackupAdLoading == that.disableBackupAdLoading
                && backgroundLoadEnabled == that.backgroundLoadEnabled
                && Objects.equals(interstitialAdUnitId, that.interstitialAdUnitId)
                && Objects.equals(rewardedAdUnitId, that.rewardedAdUnitId)
                && Objects.equals(nativeAdUnitId, that.nativeAdUnitId)
                && Objects.equals(bannerAdUnitId, that.bannerAdUnitId)
                && Objects.equals(appOpenAdUnitId, that.appOpenAdUnitId)
                && Objects.equals(appOpenAdmobFallback, that.appOpenAdmobFallback)
                && Objects.equals(landingActivityClass, that.landingActivityClass)
                && Objects.equals(rewardedInterstitialAdUnitId, that.rewardedInterstitialAdUnitId)
                && Objects.equals(bannerAdUnitIdOfSceneMap, that.bannerAdUnitIdOfSceneMap)
                && Objects.equals(mediationAppId, that.mediationAppId);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the primitive fields and combines them in this order. It must keep
        // naming exactly the fields that equals compares.
        return Objects.hash(interstitialAdUnitId, rewardedAdUnitId, nativeAdUnitId, bannerAdUnitId, appOpenAdUnitId,
                appOpenAdmobFallback, appOpenAdmobAlwaysFallback, landingActivityClass, rewardedInterstitialAdUnitId,
                enableFanBidding, retryInterval, isAdMute, disableBackupAdLoading, bannerAdUnitIdOfSceneMap,
                mediationAppId, backgroundLoadEnabled);
    }

    @Override
    public String toString() {
        // landingActivityClass, enableFanBidding and backgroundLoadEnabled are left out, so two
        // configs that print the same may still be unequal. The ids are quoted, so a null id
        // prints as 'null'.
        return "AdUnitConfig{" +
                "interstitial='" + interstitialAdUnitId + '\'' +
                ", rewarded='" + rewardedAdUnitId + '\'' +
                ", native='" + nativeAdUnitId + '\'' +
                ", banner='" + bannerAdUnitId + '\'' +
                ", appOpen='" + appOpenAdUnitId + '\'' +
                ", appOpenAdmobFallback=" + appOpenAdmobFallback +
                ", appOpenAdmobAlwaysFallback=" + appOpenAdmobAlwaysFallback +
                ", rewardedInterstitial='" + rewardedInterstitialAdUnitId + '\'' +
                ", retryInterval=" + retryInterval +
                ", isAdMute=" + isAdMute +
                ", disableBackupAdLoading=" + disableBackupAdLoading +
                ", bannerOfScene=" + bannerAdUnitIdOfSceneMap +
                ", mediationAppId='" + mediationAppId + '\'' +
                '}';
    }
}
