package com.velvotra.core;

import android.app.Activity;

/**
 * One mediation network (AdMob or AppLovin MAX) as the ads manager drives it: SDK start, test,
 * log and mute switches, and one provider per ad format.
 */
public interface AdsController {
    /** The mediation name, "admob" or "max". */
    String getName();

    /** Starts the network SDK; callback runs once it has finished initializing. */
    void initialize(String appId, InitCallback callback);

    void setDebugLogging(boolean enabled);

    void setTestMode(boolean enabled);

    void setAppMuted(boolean appMuted);

    void setPersonalizedAds(boolean enabled);

    void openAdInspector(Activity activity);

    void release();

    AdsManager.BannerProvider getBanner();

    AdsManager.NativeBannerProvider getNativeBanner();

    AdsManager.AdProvider getInterstitial();

    AdsManager.NativeAdProvider getNativeAd();

    AdsManager.RewardedProvider getRewarded();

    AdsManager.AppOpenProvider getAppOpen();

    AdsManager.RewardedAdCreator<?, ?, ?> createRewardedAd();

    /** The rewarded-interstitial provider; null for a network that has none. */
    default AdsManager.RewardedProvider getRewardedInterstitial() {
        return null;
    }

    interface InitCallback {
        void onInitComplete();
    }
}
