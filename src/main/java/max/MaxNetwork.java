/*
 * Connects the ads manager to the AppLovin SDK. Settings such as verbose logging and mute go
 * straight to the SDK instance for the application context. initialize starts the SDK and reports
 * completion through its callback. The only ad format it supplies is the interstitial, whose
 * provider is built from the configuration in the constructor. Every other provider getter returns
 * null, so callers get nothing for those formats.
 */
package max;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsController;
import com.velvotra.core.AdsManager;

import app.ads.MaxInterstitialAdProvider;
import logging.Logger3;

/**
 * AppLovin MAX as the ads manager's network. MAX serves the interstitial ads here (through
 * MaxInterstitialAdProvider); it has no provider for the other formats.
 */
public class MaxNetwork implements AdsController {
    public static final Logger3 LOG = new Logger3("MaxNetwork");

    public final Context context;
    public final AdsConfig config;
    public final MaxInterstitialAdProvider interstitial;
    /**
     * Set only in the SDK's init-complete callback, so a second initialize call made before that
     * callback runs starts the SDK again.
     */
    public boolean initialized;

    public MaxNetwork(Context context, AdsConfig config) {
        // Keeping the application context means the network holds no activity or other short-lived
        // context it was built with.
        this.context = context.getApplicationContext();
        this.config = config;
        this.interstitial = new MaxInterstitialAdProvider(config);
    }

    @Override
    public String getName() {
        return "max";
    }

    @Override
    public void initialize(String sdkKey, InitCallback callback) {
        LOG.info("==> initialize");
        if (initialized) {
            return;
        }
        // The callback fires once the SDK reports completion; with a null callback the network is
        // only marked initialized.
        AppLovinSdk.getInstance(context).initializeSdk(configuration -> {
            initialized = true;
            if (callback != null) {
                callback.onInitComplete();
            }
        });
    }

    @Override
    public void setDebugLogging(boolean enabled) {
        AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(enabled);
    }

    @Override
    public void setTestMode(boolean enabled) {
        LOG.debug("Test mode is set for MAX in its debugger, not from code");
    }

    @Override
    public void setAppMuted(boolean appMuted) {
        AppLovinSdk.getInstance(context).getSettings().setMuted(appMuted);
    }

    @Override
    public void setPersonalizedAds(boolean enabled) {
    }

    @Override
    public void openAdInspector(Activity activity) {
        AppLovinSdk.getInstance(context).showMediationDebugger();
    }

    @Override
    public void release() {
    }

    @Override
    public AdsManager.BannerProvider getBanner() {
        return null;
    }

    @Override
    public AdsManager.NativeBannerProvider getNativeBanner() {
        return null;
    }

    @Override
    public AdsManager.AdProvider getInterstitial() {
        return interstitial;
    }

    @Override
    public AdsManager.NativeAdProvider getNativeAd() {
        return null;
    }

    @Override
    public AdsManager.RewardedProvider getRewarded() {
        return null;
    }

    @Override
    public AdsManager.AppOpenProvider getAppOpen() {
        return null;
    }

    @Override
    public AdsManager.RewardedAdCreator<?, ?, ?> createRewardedAd() {
        return null;
    }
}
