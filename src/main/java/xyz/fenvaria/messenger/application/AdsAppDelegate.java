/*
 * Sets up ad serving for the application in stages. onCreate stores the application and an ads
 * delegate in AdDirector's static fields and starts background startup work. onRemoteConfigReady
 * then does a one-time setup: it picks a mediation adapter, reads the log and test flags, prepares
 * eCPM segments, initializes AdsManager, hooks up event tracking and loads the scene lists.
 * onRemoteConfigRefreshed later reapplies the ad config. State is shared through static fields and
 * singletons (AdDirector, AdsManager, EcpmSegmentManager, AdEventTracker), so onCreate must run
 * before the remote config callbacks read AdDirector.application.
 */
package xyz.fenvaria.messenger.application;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.fragment.app.w_2;

import app.ads2.AdsUtils;

import events.LicenseStatusChangedEvent;

import app.ads.debug.AdsUnitIdsConfig;

import admob.AdmobMediationAdapter;

import logging.Logger3;

import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsController;
import com.velvotra.core.AdsManager;
import com.velvotra.core.AppLifecycleTracker;
import com.velvotra.director.AdDirector;
import com.velvotra.director.AdLoadGate;
import com.velvotra.director.AdsNetworkChangeReceiver;
import com.velvotra.director.AdsStateListener;
import com.velvotra.director.AppContextHolder;
import com.velvotra.director.AppContextRegistry;
import com.velvotra.director.AppStateListener;
import com.facebook.internal.e_2;
import com.welvelix.message.common.model.MessageCoreConfig;

import delegates.AdUnitConfig;
import delegates.HeldActivityHolder;
import delegates.InitRunnable;
import delegates.MediationAdapter;
import delegates.MixedCallback;

import ecpm.EcpmSegmentConfig;
import ecpm.EcpmSegmentManager;
import ecpm.SegmentResult;

import max.MaxMediationAdapter;

import tracking.AdEventSink;
import tracking.AdEventTracker;

import app.util.CommonUtils;

import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import license.LicenseManager;

public class AdsAppDelegate implements ApplicationDelegate {
    private static final Logger3 gDebug = new Logger3("AdsAppDelegate");
    /**
     * Set in onCreate and null until then; the license handler checks it and
     * AdsDelegateImpl.getContext returns it.
     */
    public Context mContext;

    public AdsAppDelegate() {
        // Registering in the constructor lets license events arrive before onCreate, which is why
        // the handler checks mContext for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(@NonNull Application application) {
        mContext = application;
        AdDirector.AdsDelegate adsDelegate = new AdsDelegateImpl();
        // onRemoteConfigReady reads AdDirector.application instead of its own parameter, so these
        // assignments must happen first.
        AdDirector.application = application;
        AdDirector.adsDelegate = adsDelegate;
        // Fails if the advertising id has already been read.
        if (AdDirector.sdkInitialized != null) {
            throw null;
        }
        // The advertising id is read on AsyncTask's background executor, so onCreate returns
        // without waiting. The ad SDK itself starts later, once setup and consent are done; later
        // steps check adsReady instead of assuming it is up.
        AsyncTask.execute(new InitRunnable(application, null, 1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLicenseStatusChangedEvent(LicenseStatusChangedEvent licenseStatusChangedEvent) {
        // Pro users get no reload, and events that arrive before onCreate are dropped.
        if (mContext != null && !LicenseManager.get().isPro()) {
            AdsManager adsManager = AdsManager.getInstance();
            // Reloads only once the SDK is ready and an activity is held; otherwise the event has
            // no effect.
            if (adsManager.adsReady && HeldActivityHolder.getInstance().heldActivity != null) {
                adsManager.reload();
            }
        }
    }

    @Override
    public void onRemoteConfigReady(@NonNull Application application) {
        gDebug.log("==> onRemoteConfigReady");
        Logger3 logger = AdDirector.logger;
        logger.log("onRemoteConfigReady");
        // The one-time guard; isInitialized is set only at the end of this block, so a second call
        // after a completed setup does nothing.
        if (!AdDirector.isInitialized) {
            logger.log("doSetupAd");
            Application adsApplication = AdDirector.application;
            MediationAdapter mediationAdapter = null;
            // If the SDK is already ready, SDK setup is skipped, but the context holder, app state
            // listener and scene lists below are still set up.
            if (!AdsManager.getInstance().adsReady) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                adsApplication.registerReceiver(new AdsNetworkChangeReceiver(), intentFilter);
                AdLoadGate adLoadGate = new AdLoadGate(adsApplication);
                AdsUnitIdsConfig resolveUnitIds = AdDirector.resolveUnitIds(adsApplication);
                String mediation = resolveUnitIds.mediation;
                // A missing mediation defaults to "admob". For example, null becomes "admob" and
                // selects AdmobMediationAdapter, while "MAX" matches "max" ignoring case and
                // selects MaxMediationAdapter.
                if (mediation == null) {
                    mediation = "admob";
                }
                w_2.k("Mediation: ", mediation, logger);
                // Kept so onRemoteConfigRefreshed can reject a config whose mediation differs from
                // the one used at setup.
                AdDirector.initMediation = mediation;
                if (mediation.equalsIgnoreCase("max")) {
                    mediationAdapter = new MaxMediationAdapter();
                    logger.log("Set Max as mediation");
                } else {
                    mediationAdapter = new AdmobMediationAdapter();
                    logger.log("Set Admob as mediation");
                }
                logger.log("Init with ad units: " + resolveUnitIds);
                AdsManager adsManager = AdsManager.getInstance();
                SharedPreferences sharedPreferences = adsApplication.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
                // Logging stays off when the preferences are null or the key is absent.
                boolean isAdLogEnable = sharedPreferences != null && sharedPreferences.getBoolean("is_ad_log_enabled", false);
                adsManager.adLogEnabled = isAdLogEnable;
                AdsController adsController = adsManager.controller;
                // The controller may not exist yet on first setup; the flag is stored on
                // AdsManager either way.
                if (adsController != null) {
                    adsController.setDebugLogging(isAdLogEnable);
                }
                AdsManager testAdsManager = AdsManager.getInstance();
                boolean isTestAdsEnabled = AdsUtils.isTestAdsEnabled(adsApplication);
                testAdsManager.testAdsEnabled = isTestAdsEnabled;
                AdsController adsController2 = testAdsManager.controller;
                if (adsController2 != null) {
                    adsController2.setTestMode(isTestAdsEnabled);
                }
                // Base config built from the unit ids; the segment result is applied to it further
                // down.
                AdUnitConfig buildAdsConfig = AdDirector.buildAdsConfig(resolveUnitIds);
                EcpmSegmentManager ecpmSegmentManager = EcpmSegmentManager.get();
                AdsManager segmentAdsManager = AdsManager.getInstance();
                AdDirector.SegmentChangeListener segmentChangeListener = new AdDirector.SegmentChangeListener(adsApplication);
                ecpmSegmentManager.context = adsApplication.getApplicationContext();
                // The context, listener, callback and config are assigned before the segment step
                // below reads ecpmSegmentManager.context and callback.
                ecpmSegmentManager.listener = segmentChangeListener;
                ecpmSegmentManager.callback = new EcpmSegmentManager.Callback(adsApplication);
                ecpmSegmentManager.config = EcpmSegmentConfig.create();
                EcpmSegmentManager.logger.log(
                        "==> setup, EcpmSegmentConfig, mode: " + ecpmSegmentManager.config.mode + ", mediation: " + ecpmSegmentManager.config.mediation + ", segments: "
                                + ecpmSegmentManager.config.getSegments().size());
                segmentAdsManager.addListener(ecpmSegmentManager.adsListener);
                SegmentResult segmentResult = null;
                // When segments are enabled, their result is loaded. Otherwise the stored result
                // is cleared, null is saved and the callback is initialized; segmentResult then
                // stays null and applySegment receives null.
                if (ecpmSegmentManager.config.isEnabled()) {
                    segmentResult = ecpmSegmentManager.loadSegments();
                } else {
                    ecpmSegmentManager.result = null;
                    EcpmSegmentManager.saveResult(ecpmSegmentManager.context, null);
                    ecpmSegmentManager.callback.init(ecpmSegmentManager.context);
                }
                AdsManager setupAdsManager = AdsManager.getInstance();
                AdUnitConfig applySegment = AdDirector.applySegment(buildAdsConfig, segmentResult);
                Logger3 adsManagerLogger = AdsManager.logger;
                adsManagerLogger.log("==> setup, " + applySegment);
                // Guards against a second mediation init; the segmented config is stored before
                // the adapter is initialized.
                if (!setupAdsManager.mediationInitialized) {
                    setupAdsManager.adsConfig = applySegment;
                    AdsController mediationController = mediationAdapter.init(adsApplication, setupAdsManager.unitIds);
                    setupAdsManager.controller = mediationController;
                    adsManagerLogger.log(android.support.v4.media.a_2.d("Use mediation: ").append(mediationController.getName()).toString());
                    setupAdsManager.adLoadGate = adLoadGate;
                    setupAdsManager.context = adsApplication;
                    // The unit ids are read from the new controller, so this step must follow the
                    // controller assignment above.
                    setupAdsManager.bannerUnitId = setupAdsManager.controller.getBanner();
                    setupAdsManager.interstitialUnitId = setupAdsManager.controller.getInterstitial();
                    setupAdsManager.nativeUnitId = setupAdsManager.controller.getNativeAd();
                    setupAdsManager.rewardedUnitId = setupAdsManager.controller.getRewarded();
                    setupAdsManager.rewardedInterstitialUnitId = setupAdsManager.controller.getRewardedInterstitial();
                    setupAdsManager.appOpenUnitId = setupAdsManager.controller.getAppOpen();
                    AppLifecycleTracker appLifecycleTracker = AppLifecycleTracker.get();
                    Application managerApplication = setupAdsManager.context;
                    // The tracker receives both activity lifecycle callbacks and app state
                    // changes; its callback points back at this AdsManager.
                    managerApplication.registerActivityLifecycleCallbacks(appLifecycleTracker);
                    AdsAppStateController.get().listeners.add(appLifecycleTracker);
                    AppLifecycleTracker.get().callback = new MixedCallback(setupAdsManager, 0);
                    // The flag is set before initAds, so the guard above is already closed during
                    // initialization.
                    setupAdsManager.mediationInitialized = true;
                    setupAdsManager.initAds();
                }
                // Double-checked locking creates a single shared tracker even under concurrent
                // calls.
                if (AdEventTracker.instance == null) {
                    synchronized (AdEventTracker.class) {
                        if (AdEventTracker.instance == null) {
                            AdEventTracker.instance = new AdEventTracker();
                        }
                    }
                }
                AdEventTracker adEventTracker = AdEventTracker.instance;
                AdsManager trackerAdsManager = AdsManager.getInstance();
                adEventTracker.context = adsApplication.getApplicationContext();
                adEventTracker.sink = new AdEventSink();
                adEventTracker.adsManager = trackerAdsManager;
                // The tracker listens to the same AdsManager instance it stores.
                trackerAdsManager.addListener(adEventTracker.listener);
                AdsManager.getInstance().addListener(new AdsStateListener(adsApplication));
            }
            AppContextRegistry.holder = new AppContextHolder(AdDirector.application);
            AdsAppStateController.get().listeners.add(new AppStateListener());
            AdDirector.loadAppOpenLists();
            AdDirector.loadDisabledScenes();
            AdDirector.loadInterstitialExcludeScenes();
            // Set last, so refreshes are skipped until setup has fully completed.
            AdDirector.isInitialized = true;
        }
    }

    /**
     * Ignored until setup has finished. The new ad config is applied only when its mediation
     * matches the one chosen at setup, ignoring case. A config without a mediation counts as
     * "admob", as it does at setup.
     */
    @Override
    public void onRemoteConfigRefreshed(@NonNull Application application) {
        gDebug.log("==> onRemoteConfigRefreshed");
        Logger3 logger = AdDirector.logger;
        logger.log("onRemoteConfigRefreshed");
        if (!AdDirector.isInitialized) {
            logger.log("Ad not init, skip this refresh");
            return;
        }
        AdsUnitIdsConfig resolveUnitIds = AdDirector.resolveUnitIds(application);
        // Same default as at setup. For example, a null mediation refreshed against an
        // initMediation of "admob" matches, while "admob" against "max" logs a warning and keeps
        // the old config.
        String refreshMediation = resolveUnitIds.mediation == null ? "admob" : resolveUnitIds.mediation;
        if (AdDirector.initMediation == null || !AdDirector.initMediation.equalsIgnoreCase(refreshMediation)) {
            logger.warn("Mediation not equals with initMediation, cancel refresh ad config", null);
        } else {
            logger.log("Refresh ads config, new config: " + resolveUnitIds);
            EcpmSegmentManager ecpmSegmentManager = EcpmSegmentManager.get();
            ecpmSegmentManager.config = EcpmSegmentConfig.create();
            EcpmSegmentManager.logger.log(android.support.v4.media.a_2.d("==> onRemoteConfigRefresh, EcpmSegmentConfig, mode: ")
                    .append(ecpmSegmentManager.config.mode).append(", mediation: ").append(ecpmSegmentManager.config.mediation)
                    .append(", segments: ").append(ecpmSegmentManager.config.getSegments().size()).toString());
            SegmentResult segmentResult = null;
            if (ecpmSegmentManager.config.isEnabled()) {
                segmentResult = ecpmSegmentManager.loadSegments();
            } else {
                ecpmSegmentManager.result = null;
                EcpmSegmentManager.saveResult(ecpmSegmentManager.context, null);
                ecpmSegmentManager.callback.init(ecpmSegmentManager.context);
            }
            // Rebuilds the config from the fresh unit ids, applies any segment result, and hands
            // the result to the live AdsManager.
            AdsManager.getInstance().setAdsConfig(AdDirector.applySegment(AdDirector.buildAdsConfig(resolveUnitIds), segmentResult));
        }
        // The scene lists reload even when the mediation check rejected the config refresh.
        AdDirector.loadAppOpenLists();
        AdDirector.loadDisabledScenes();
        logger.log("Disabled Scenes Count after remote config refresh:" + ((HashSet) AdDirector.disabledScenes).size());
        AdDirector.loadInterstitialExcludeScenes();
    }

    @Override
    public void onUpgrade(@NonNull Application application, int i, int i2) {
        // Adds nothing beyond the interface's default upgrade handling.
        ApplicationDelegate.super.onUpgrade(application, i, i2);
    }

    /**
     * The ads delegate AdDirector uses. The unit ids are read from the message core config each
     * time they are requested; this never returns normally while that config is unset.
     */
    public class AdsDelegateImpl implements AdDirector.AdsDelegate {
        @Override
        public AdsUnitIdsConfig getAdsUnitIdsConfig() {
            MessageCoreConfig messageCoreConfig = e_2.g;
            if (messageCoreConfig != null) {
                return messageCoreConfig.getCallback().getAdsUnitIdsConfig();
            }
            CommonUtils.throwUninitializedProperty("mConfig");
            throw null;
        }

        /** The application context the delegate was set up with. */
        public Context getContext() {
            // Reads the outer delegate's field, so this returns null before onCreate.
            return mContext;
        }
    }
}
