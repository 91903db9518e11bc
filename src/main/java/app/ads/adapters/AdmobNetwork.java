/*
 * Adapts Google Mobile Ads to the AdsController contract. The constructor builds one provider per
 * ad format, all sharing one AdsConfig, and the format getters hand out those same instances.
 * initialize starts the MobileAds SDK through an AdmobInitListener that receives both this network
 * and the caller's callback. setAppMuted forwards to the SDK only once initialized is true and
 * otherwise just records the flag. Test mode and the ad inspector call MobileAds directly.
 */
package app.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.velvotra.core.AdsController;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Collections;
import java.util.List;

import logging.Logger3;
import delegates.AdTimeUtil;

/**
 * AdsController backed by Google Mobile Ads. It holds one provider per ad format, and all of them
 * share the same config.
 */
public class AdmobNetwork implements AdsController {

    public static final Logger3 LOG = Logger3.forClass(AdmobNetwork.class);
    public final Context context;
    public final AdsConfig config;
    public final AdmobAppOpen appOpen;
    public final AdmobBanner banner;
    public final AdmobInterstitial interstitial;
    public final AdmobNativeAd nativeAd;
    public final AdmobNativeBanner nativeBanner;
    public final AdmobRewarded rewarded;
    /**
     * Read by setAppMuted and initialize to decide whether the SDK may be called. Nothing shown in
     * this class sets it.
     */
    public boolean initialized;
    public boolean appMuted = false;

    public AdmobNetwork(Context context, AdsConfig config) {
        // Only this field holds the application context, so it outlives any Activity passed in.
        // The providers below receive the context exactly as it was passed.
        this.context = context.getApplicationContext();
        this.config = config;

        this.interstitial = new AdmobInterstitial(context, config);
        this.banner = new AdmobBanner(context, config);
        this.nativeAd = new AdmobNativeAd(context, config);
        // The rewarded provider is the only one built without a context.
        this.rewarded = new AdmobRewarded(config);
        this.appOpen = new AdmobAppOpen(context, config);
        this.nativeBanner = new AdmobNativeBanner(context, config);
    }

    @Override
    public void setAppMuted(boolean appMuted) {
        this.appMuted = appMuted;
        // Before initialization the flag is only stored, so MobileAds is not touched until the SDK
        // has started.
        if (!this.initialized) {
            return;
        }
        MobileAds.setAppMuted(appMuted);
    }

    @Override
    public void setPersonalizedAds(boolean enabled) {
    }

    @Override
    public String getName() {
        return "admob";
    }

    @Override
    public AdsManager.RewardedAdCreator<?, ?, ?> createRewardedAd() {
        // Returns a fresh creator on every call, unlike the format getters, which return the
        // shared fields.
        return new AdmobRewardedAdCreator(this.config);
    }

    @Override
    public AdsManager.AdProvider getInterstitial() {
        return this.interstitial;
    }

    @Override
    public AdsManager.AppOpenProvider getAppOpen() {
        return this.appOpen;
    }

    @Override
    public AdsManager.BannerProvider getBanner() {
        return this.banner;
    }

    @Override
    public AdsManager.NativeAdProvider getNativeAd() {
        return this.nativeAd;
    }

    @Override
    public AdsManager.RewardedProvider getRewarded() {
        return this.rewarded;
    }

    @Override
    public void setTestMode(boolean enabled) {
        if (enabled) {
            // Enabling registers only this device's id as a test device.
            String deviceId = AdTimeUtil.getDeviceId(this.context);
            List<String> singletonList = Collections.singletonList(deviceId);
            MobileAds.setRequestConfiguration(
                    new RequestConfiguration.Builder().setTestDeviceIds(singletonList).build());
            return;
        }
        // Disabling installs a RequestConfiguration built with no settings, replacing whatever
        // configuration was set before, not just the test ids.
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder().build());
    }

    @Override
    public void setDebugLogging(boolean enabled) {
        LOG.warn("Admob does not support enable log programmatically", null);
    }

    @Override
    public void initialize(String s, AdsController.InitCallback callback) {
        LOG.info("==> initialize");
        // The log line above is written even when this check returns early. A repeat call after
        // initialization returns without ever invoking the callback.
        if (this.initialized) {
            return;
        }
        MobileAds.initialize(this.context, new AdmobInitListener(this, callback));
    }

    @Override
    public void openAdInspector(Activity activity) {
        MobileAds.openAdInspector(activity, SyncDataHelper.INSPECTOR_CLOSED_LISTENER);
    }

    @Override
    public void release() {
    }

    @Override
    public AdsManager.NativeBannerProvider getNativeBanner() {
        return this.nativeBanner;
    }
}
