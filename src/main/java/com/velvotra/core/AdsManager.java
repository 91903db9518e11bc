package com.velvotra.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.velvotra.core.model.AdType;

import java.util.Map;

import adsbase.AdsPolicy;
import admodel.AdReport;
import delegates.AdUnitConfig;
import delegates.HeldActivityHolder;
import delegates.NativeAdViewConfig;
import logging.Logger3;

/**
 * The app's ads manager. The application delegate sets it up once with a mediation controller
 * and the unit ids; the SDK starts once consent is ready, and from then on the screens ask it to
 * show banners, native, interstitial, rewarded and app-open ads. Every ad event goes to the
 * listeners in {@link #unitIds}.
 */
public class AdsManager {
    public static final Logger3 logger = new Logger3("AdsManager");

    private static volatile AdsManager instance;

    /** The application, set when the mediation is set up. */
    public Application context;
    /** The listener list shared with the mediation controller and its providers. */
    public final AdsConfig unitIds = new AdsConfig();
    /** The unit ids and ad settings in use. */
    public AdUnitConfig adsConfig;
    /** Decides whether an ad may load or show. */
    public AdsPolicy adLoadGate;
    public AdsController controller;
    public boolean mediationInitialized;
    /** True once the mediation SDK has finished starting, so ads can load and show. */
    public volatile boolean adsReady;
    /** True once the consent flow has completed; the SDK starts only after that. */
    public volatile boolean consentReady;
    private boolean sdkStarting;
    public boolean adLogEnabled;
    public boolean testAdsEnabled;
    /** Set before the app opens an outside screen, so the return to the app shows no app-open ad. */
    public volatile boolean appOpenAdDisabled;

    // The controller's provider of each format, copied when the mediation is set up.
    public BannerProvider bannerUnitId;
    public AdProvider interstitialUnitId;
    public NativeAdProvider nativeUnitId;
    public RewardedProvider rewardedUnitId;
    public RewardedProvider rewardedInterstitialUnitId;
    public AppOpenProvider appOpenUnitId;

    /** The app-open ad; null until the mediation is set up. */
    public AppOpenAdController appOpenAd;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AdsManager getInstance() {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    public void addListener(AdsListener listener) {
        unitIds.listeners.add(listener);
    }

    /** Replaces the unit ids and settings; once ads are running they reload with the new ids. */
    public void setAdsConfig(AdUnitConfig config) {
        adsConfig = config;
        logger.debug("setAdsConfig, " + config);
        applyMute();
        if (adsReady) {
            reload();
        }
    }

    /**
     * Called once the mediation controller is in place. The SDK starts when consent is ready too.
     */
    public void initAds() {
        logger.debug("==> initAds");
        if (controller != null) {
            // The app delegate only stores these flags here while there is no controller yet.
            controller.setDebugLogging(adLogEnabled);
            controller.setTestMode(testAdsEnabled);
            applyMute();
        }
        if (appOpenAd == null) {
            appOpenAd = new AppOpenAdController(this);
        }
        startSdkIfReady();
    }

    /** Mutes the ads when the ads config says so (remote setting ads/IsMuteEnabled). */
    private void applyMute() {
        if (controller != null && adsConfig != null) {
            controller.setAppMuted(adsConfig.isAdMute);
        }
    }

    /** Consent has been handled: the SDK may start. */
    public void onConsentReady(Activity activity) {
        logger.debug("==> onConsentReady, activity: " + activity.getClass().getSimpleName());
        if (HeldActivityHolder.getInstance().heldActivity == null) {
            HeldActivityHolder.getInstance().heldActivity = activity;
        }
        consentReady = true;
        startSdkIfReady();
    }

    private synchronized void startSdkIfReady() {
        if (!mediationInitialized || !consentReady || sdkStarting || controller == null) {
            return;
        }
        sdkStarting = true;
        String appId = adsConfig == null ? null : adsConfig.mediationAppId;
        logger.debug("Start mediation SDK: " + controller.getName());
        controller.initialize(appId, () -> mainHandler.post(() -> {
            logger.debug("Mediation SDK initialized");
            adsReady = true;
            reload();
        }));
    }

    /** Loads every full-screen ad that the policy allows and that is not already loaded. */
    public void reload() {
        if (!adsReady) {
            return;
        }
        loadIfAllowed(AdType.Interstitial, interstitialUnitId);
        loadIfAllowed(AdType.AppOpen, appOpenUnitId);
        loadIfAllowed(AdType.Rewarded, rewardedUnitId);
        loadIfAllowed(AdType.RewardedInterstitial, rewardedInterstitialUnitId);
    }

    private void loadIfAllowed(AdType adType, AdProvider provider) {
        if (provider == null || provider.isAdReady()) {
            return;
        }
        if (adLoadGate != null && !adLoadGate.shouldLoadAd(adType)) {
            logger.debug("Should not load " + adType);
            return;
        }
        provider.loadAd();
    }

    /** True when an ad of this type may show in scene now (ads running and the policy agrees). */
    public boolean isAdAllowed(AdType adType, String scene) {
        if (!adsReady) {
            return false;
        }
        return adLoadGate == null || adLoadGate.shouldShowAd(adType, scene);
    }

    /** Records that the user reached a place where an ad of this type may show. */
    public void trackEnterScene(AdType adType, String scene) {
        logger.debug("Enter scene, " + adType + ", " + scene);
        unitIds.dispatch(listener -> listener.onAdEnterScene(adType, scene));
    }

    /** Records that no ad of this type was shown in scene, and why. */
    public void trackAdNotShown(AdType adType, String scene, String reason) {
        logger.debug("Ad not shown, " + adType + ", " + scene + ", reason: " + reason);
        unitIds.dispatch(listener -> listener.onAdNotShown(adType, scene, reason));
    }

    /** The next return to the app shows no app-open ad (the app is opening an outside screen). */
    public void disableAppOpenAd() {
        appOpenAdDisabled = true;
    }

    public boolean isInterstitialAdReady() {
        return interstitialUnitId != null && interstitialUnitId.isAdReady();
    }

    /** Shows the loaded interstitial in scene; callback.onAdFailedToShow when none may show. */
    public void showInterstitialAd(Activity activity, String scene, ShowCallback callback) {
        showFullScreenAd(AdType.Interstitial, interstitialUnitId, activity, scene, callback);
    }

    public boolean isRewardedAdReady() {
        return rewardedUnitId != null && rewardedUnitId.isAdReady();
    }

    public void showRewardedAd(Activity activity, String scene, RewardedAdCallback callback) {
        showFullScreenAd(AdType.Rewarded, rewardedUnitId, activity, scene, callback);
    }

    private void showFullScreenAd(AdType adType, AdProvider provider, Activity activity, String scene,
                                  ShowCallback callback) {
        if (provider == null || !isAdAllowed(adType, scene)) {
            callback.onAdFailedToShow("should_not_show");
            return;
        }
        if (!provider.isAdReady()) {
            callback.onAdFailedToShow("not_ready");
            loadIfAllowed(adType, provider);
            return;
        }
        provider.showAd(activity, scene, callback);
    }

    /**
     * Loads a banner into container for scene. Returns null, after telling the callback, when no
     * banner may show there.
     */
    public BannerAdPresenter showBannerAd(Activity activity, ViewGroup container, String scene,
                                          BannerAdCallback callback) {
        if (bannerUnitId == null || !isAdAllowed(AdType.Banner, scene)) {
            callback.onAdFailedToShow();
            return null;
        }
        return bannerUnitId.showBanner(activity, container, scene, callback);
    }

    /**
     * Starts loading a native ad; listener hears when it has loaded. Null while ads are not set
     * up.
     */
    public NativeAdPresenter loadNativeAd(NativeAdLoadListener listener) {
        if (nativeUnitId == null || context == null) {
            return null;
        }
        if (adLoadGate != null && !adLoadGate.shouldLoadAd(AdType.Native)) {
            return null;
        }
        return nativeUnitId.loadNativeAd(context, listener);
    }

    /** The outcome of one ad load: which ad type loaded. */
    public static final class AdResult {
        public final AdType type;

        public AdResult(AdType type) {
            this.type = type;
        }
    }

    /** Hears every ad event; each method does nothing unless overridden. */
    public interface AdsListener {
        default void onAdEnterScene(AdType adType, String scene) {
        }

        default void onAdNotShown(AdType adType, String scene, String reason) {
        }

        default void onAdShowed(AdType adType, String scene, String impressionId) {
        }

        default void onAdClosed(AdType adType, String scene, String impressionId) {
        }

        default void onAdClicked(AdType adType, String scene, String impressionId) {
        }

        /** An ad of this type has loaded. */
        default void onAdTypeEvent(AdType adType) {
        }

        /** An event of this ad type in scene, as the network providers report it. */
        default void onAdEvent(AdType adType, String scene) {
        }

        /** Impression-level revenue of a shown ad. */
        default void onIlrdReport(AdReport report) {
        }

        /** The activity now in front. */
        default void onActivityChanged(Activity activity) {
        }
    }

    /** Outcome of showing a full-screen ad. */
    public interface ShowCallback {
        void onAdShowed();

        void onAdFailedToShow(String reason);

        void onAdClosed();
    }

    /** Outcome of showing a rewarded ad, reward included. */
    public interface RewardedAdCallback extends ShowCallback {
        void onUserEarnedReward();
    }

    public interface BannerAdCallback {
        default void onAdShowed() {
        }

        void onAdFailedToShow();

        default boolean isCollapsible() {
            return false;
        }

        default Map getLocalExtraParameters() {
            return null;
        }
    }

    public interface NativeAdShowCallback {
        default void onAdShowed() {
        }

        void onAdFailedToShow();
    }

    public interface NativeAdLoadListener {
        void onNativeAdLoaded();
    }

    public interface BannerAdPresenter {
        void pause();

        void resume();

        void destroy();
    }

    public interface NativeAdPresenter {
        boolean isLoaded();

        void show(ViewGroup container, NativeAdViewConfig viewConfig, String scene, NativeAdShowCallback callback);

        void destroy();
    }

    /** A full-screen ad format of the mediation network. */
    public interface AdProvider {
        boolean isAdReady();

        void loadAd();

        void showAd(Activity activity, String scene, ShowCallback callback);

        void pauseLoadAd();

        void resumeLoadAd();
    }

    public interface AppOpenProvider extends AdProvider {
    }

    /** Rewarded formats; showAd reports the reward to a RewardedAdCallback. */
    public interface RewardedProvider extends AdProvider {
    }

    public interface BannerProvider {
        BannerAdPresenter showBanner(Activity activity, ViewGroup container, String scene, BannerAdCallback callback);
    }

    public interface NativeAdProvider {
        NativeAdPresenter loadNativeAd(Context context, NativeAdLoadListener listener);
    }

    /** Native ads drawn in a banner slot. */
    public interface NativeBannerProvider extends BannerProvider {
    }

    /** Creates rewarded ads of the network. */
    public interface RewardedAdCreator<A, L, S> {
    }

    /**
     * The app-open ad: ready when the provider holds a loaded ad; showing it goes through the
     * same policy as every other format.
     */
    public static class AppOpenAdController {
        public final AdsManager manager;

        public AppOpenAdController(AdsManager manager) {
            this.manager = manager;
        }

        public boolean isReady() {
            return manager.appOpenUnitId != null && manager.appOpenUnitId.isAdReady();
        }

        public void show(Activity activity, String scene, ShowCallback callback) {
            manager.showFullScreenAd(AdType.AppOpen, manager.appOpenUnitId, activity, scene, callback);
        }
    }
}
