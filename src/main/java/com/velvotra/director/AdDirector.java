/*
 * Picks the ad unit ids the app uses, turns them into the AdUnitConfig held by AdsManager, and
 * decides whether an ad may be shown. resolveUnitIds chooses a source of ids, buildAdsConfig adds
 * remote settings, and applySegment overlays an eCPM segment. SegmentChangeListener runs that
 * chain again on every segment change, while refreshConfig pushes a rebuilt config only when the
 * mediation matches. shouldShowAd reads the scene sets filled by the load methods and compares the
 * last-shown timestamps in the static fields against SystemClock.elapsedRealtime(), so those
 * timestamps must be recorded on that clock. handleUmp starts the consent flow, and
 * UmpHandleCallback reports on it through collectConsentState and the pending flags.
 */
package com.velvotra.director;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import delegates.AdUnitConfig;
import delegates.HeldActivityHolder;
import delegates.InitRunnable;

import app.ads.debug.AdsUnitIdsConfig;
import adsdirector.SyncLock;
import app.ads.debug.SyncDataHelper;

import app.ads2.AdsUtils;

import adunits.UnitIdsResolver;

import analytics.Analytics;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import util.PermissionUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import logging.Logger3;

import org.json.JSONArray;

import remoteconfig.AppSettings;
import remoteconfig.ConfigJson;

import restriction.AdsRestriction;

import ecpm.EcpmSegmentManager;
import ecpm.SegmentResult;

import ump.UmpCallback;
import ump.UmpHelper;

import xyz.fenvaria.messenger.activity.InsideLandingActivity;
import xyz.fenvaria.messenger.application.AdsAppDelegate;
import xyz.fenvaria.messenger.shared.activity.QuickMessagePopupActivity;

public class AdDirector {
    public static final Logger3 logger = new Logger3("VelvoTraDirector");
    public static Application application;
    /**
     * Scenes in which shouldShowAd refuses every ad type unless the "is_all_scene_enabled"
     * preference is true; loadDisabledScenes replaces the whole set.
     */
    public static final Set<String> disabledScenes = new HashSet<>();
    /**
     * Scenes whose interstitials skip only the global interstitial interval check; the per-scene
     * interval and the gap since the last app open still apply to them.
     */
    public static final Set<String> interstitialExcludeScenes = new HashSet<>();
    /**
     * Must hold an AdsAppDelegate.AdsDelegateImpl, because resolveUnitIds, shouldShowAd and
     * AdLoadGate cast it to that class.
     */
    public static AdsDelegate adsDelegate;

    public static volatile boolean isInitialized = false;

    /**
     * Time of the last interstitial on the elapsedRealtime clock; 0 means none yet, which turns
     * off the global interstitial interval check.
     */
    public static long lastInterstitialTime = 0L;
    /**
     * Time of the last app open ad on the elapsedRealtime clock; it drives both the app open
     * interval and the interstitial-after-app-open gap, and 0 turns off both.
     */
    public static long lastAppOpenTime = 0L;
    /**
     * Last show time per scene name; a missing or non-positive entry skips that scene's interval
     * check.
     */
    public static final Map<String, Long> sceneInterstitialTimes = new HashMap<>();
    public static final Map<String, Long> sceneAppOpenTimes = new HashMap<>();

    /**
     * Filled by loadAppOpenLists from remote config.
     */
    public static final Set<String> appOpenWhitelist = new HashSet<>();
    /**
     * Always holds QuickMessagePopupActivity's class name after loadAppOpenLists, plus any remote
     * entries.
     */
    public static final Set<String> appOpenBlacklist = new HashSet<>();

    /**
     * refreshConfig compares the incoming mediation with this value ignoring case; while it is
     * null, every refresh is cancelled.
     */
    public static String initMediation;
    /**
     * The device's advertising id, read by InitRunnable; the consent task matches it against its
     * test entries. Once this is non-null, handleUmp runs the consent task on the calling thread
     * instead of reading the id on a background executor first.
     */
    public static String sdkInitialized;

    /**
     * Set by UmpHandleCallback when ads cannot be requested after the consent info request, and
     * cleared after the matching complete event; volatile so a write made on one thread is seen by
     * the others.
     */
    public static volatile boolean firstUmpPending = false;
    /**
     * Set when ads can be requested but consent status is Required, and cleared the same way as
     * firstUmpPending.
     */
    public static volatile boolean updateUmpPending = false;

    public static final SyncLock syncLock = new SyncLock();
    public static CountDownTimer adTimer;

    /**
     * Builds analytics attributes from a fresh ConsentInformation read: can_request_ads, the
     * consent status name, is_form_available, and privacy_option_status mapped to "NotRequired",
     * "Required" or "Unknown" for any other status.
     */
    public static Map collectConsentState(Context context) {
        Map attributes = new HashMap();
        attributes.put("can_request_ads", UserMessagingPlatform.getConsentInformation(context).canRequestAds());
        attributes.put("consent_status", UmpHelper.getConsentStatus(context).getName());
        attributes.put("is_form_available", UserMessagingPlatform.getConsentInformation(context).isConsentFormAvailable());
        ConsentInformation.PrivacyOptionsRequirementStatus earlyPrivacyOptionsStatus = UserMessagingPlatform.getConsentInformation(context).getPrivacyOptionsRequirementStatus();
        attributes.put("privacy_option_status",
            earlyPrivacyOptionsStatus == ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED
                ? "NotRequired"
                : (earlyPrivacyOptionsStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
                    ? "Required"
                    : "Unknown"));
        return attributes;
    }

    /**
     * Pushes a rebuilt config only when the mediation matches initMediation and the result differs
     * from the current config. For example, an initMediation of "admob" accepts "AdMob", but "max"
     * cancels, so a mediation switch is never applied through this path.
     */
    public static void refreshConfig(final AdsUnitIdsConfig adsUnitIdsConfig) {
        final String mediation = adsUnitIdsConfig.mediation;
        if (initMediation == null || !initMediation.equalsIgnoreCase(mediation)) {
            logger.warn("Mediation not equals with initMediation, cancel refresh ad config", null);
            return;
        }
        AdUnitConfig newConfig = buildAdsConfig(adsUnitIdsConfig);
        if (newConfig.equals(AdsManager.getInstance().adsConfig)) {
            logger.debug("New ads config equals with the old one, no need to refresh");
        } else {
            AdsManager.getInstance().setAdsConfig(newConfig);
            logger.debug("Refresh ads config, new config: " + newConfig);
        }
    }

    /**
     * Copies the resolved unit ids and adds the remote retry, mute and backup-loading settings.
     * FAN bidding is always false, the landing activity is always InsideLandingActivity, and the
     * last constructor argument is null.
     */
    public static AdUnitConfig buildAdsConfig(final AdsUnitIdsConfig adsUnitIdsConfig) {
        String mediationAppId = adsUnitIdsConfig.mediationAppId;

        String nativeAdUnitId = adsUnitIdsConfig.nativeAd;
        String interstitialUnitId = adsUnitIdsConfig.interstitial;
        String rewardedAdUnitId = adsUnitIdsConfig.rewarded;
        String rewardedInterstitialAdUnitId = adsUnitIdsConfig.rewardedInterstitial;
        String bannerAdUnitId = adsUnitIdsConfig.banner;

        Map<String, String> bannerAdUnitIdOfSceneMap = adsUnitIdsConfig.bannerOfScene;

        boolean enableFanBidding = false;

        /* AppOpen */
        String appOpenAdUnitId = adsUnitIdsConfig.appOpen;
        final String[] appOpenAdmobFallbackArray = adsUnitIdsConfig.appOpenAdmobFallback;
        String appOpenAdmobFallbackString = null;
        // Turns the fallback list into a JSON array string, so {"a","b"} becomes ["a","b"]; a null
        // or empty array leaves the string null.
        if (appOpenAdmobFallbackArray != null && appOpenAdmobFallbackArray.length > 0) {
            JSONArray jsonArray = new JSONArray();
            for (String unit : appOpenAdmobFallbackArray) {
                jsonArray.put(unit);
            }
            appOpenAdmobFallbackString = jsonArray.toString();
        }
        boolean appOpenAdmobAlwaysFallback = adsUnitIdsConfig.appOpenAdmobAlwaysFallback;

        long retryInterval = AppSettings.getInstance().getLong(AppSettings.getInstance().getKey("ads", "RetryInterval"), 500);
        // A missing setting yields the default of 500, and a configured 0 or -1 is also replaced
        // with 500.
        if (retryInterval <= 0) {
            retryInterval = 500;
        }

        final Class<?> landingActivityClass = InsideLandingActivity.class;
            boolean isAdMute = AppSettings.getInstance().getBoolean(AppSettings.getInstance().getKey("ads", "IsMuteEnabled"), false);
            boolean disableBackupAdLoading = AppSettings.getInstance().getBoolean(AppSettings.getInstance().getKey("ads", "DisableBackupAdLoading"), false);

        return new AdUnitConfig(interstitialUnitId,
            rewardedAdUnitId,
            nativeAdUnitId,
            bannerAdUnitId,
            appOpenAdUnitId,
            appOpenAdmobFallbackString,
            appOpenAdmobAlwaysFallback,
            landingActivityClass,
            rewardedInterstitialAdUnitId,
            enableFanBidding,
            retryInterval,
            isAdMute,
            disableBackupAdLoading, bannerAdUnitIdOfSceneMap,
            mediationAppId, null);
    }


    /**
     * Takes the first non-null source in this order: VPN-specific remote ids, region ids,
     * build-channel ids, the remote "UnitIds" object, then the delegate's defaults. If all of
     * these are null, it falls back to an empty AdsUnitIdsConfig, so the result is never null.
     * After that it applies the test-id override or fills in a missing max app id.
     */
    public static AdsUnitIdsConfig resolveUnitIds(Context context) {
        AdsUnitIdsConfig adsUnitIdsConfig = null;
        // The VPN-specific ids are tried only when the feature flag is on and a VPN is connected;
        // otherwise the region lookup comes first.
        if (AppSettings.getInstance().getBoolean(AppSettings.getInstance().getKey("ads", "VpnUserSpecificUnitIdsEnabled"), false)) {
            if (PermissionUtils.isVpnConnected(context)) {
                logger.debug("Use vpn remote config");
                ConfigJson adsConfigFromFirebase = AppSettings.getInstance().getJsonObject(AppSettings.getInstance().getKey("ads", "VpnUserUnitIds"), null);
                adsUnitIdsConfig = adsConfigFromFirebase == null ? null : AdsUnitIdsConfig.fromConfig(adsConfigFromFirebase);
            }
        }

        if (adsUnitIdsConfig == null) {
            String region = PermissionUtils.getRegion(context);
            adsUnitIdsConfig = UnitIdsResolver.resolve("RegionUnitIds", region);
            if (adsUnitIdsConfig != null) {
                logger.debug("Get unit ids by the region:" + region);
            } else {
                // Looks up build-channel ids with a null key.
                adsUnitIdsConfig = UnitIdsResolver.resolve("BuildChannelUnitIds", null);
                if (adsUnitIdsConfig != null) {
                    logger.debug("Get unit ids by the build channel:null");
                } else {
                    ConfigJson adsConfigFromFirebase = AppSettings.getInstance().getJsonObject(AppSettings.getInstance().getKey("ads", "UnitIds"), null);
                    AdsUnitIdsConfig adsUnitIdsConfigFromFirebase = adsConfigFromFirebase == null ? null : AdsUnitIdsConfig.fromConfig(adsConfigFromFirebase);
                    if (adsUnitIdsConfigFromFirebase != null) {
                        adsUnitIdsConfig = adsUnitIdsConfigFromFirebase;
                    } else {
                        // Precondition: adsDelegate must already be set to an
                        // AdsAppDelegate.AdsDelegateImpl, or this cast fails.
                        adsUnitIdsConfig = ((AdsAppDelegate.AdsDelegateImpl) adsDelegate).getAdsUnitIdsConfig();
                    }

                    // Guarantees a non-null config so that reading mediation below cannot throw.
                    if (adsUnitIdsConfig == null) {
                        adsUnitIdsConfig = new AdsUnitIdsConfig();
                    }
                }
            }
        }

        // With test ads on and admob mediation, every unit id is overwritten with fixed test ids.
        // Native and interstitial each pick one of two ids at random on every call, and appOpen is
        // written as a JSON array string, the same form buildAdsConfig writes for the fallback
        // list.
        if (AdsUtils.isTestAdsEnabled(context) && Objects.equals(adsUnitIdsConfig.mediation, "admob")) {
            logger.debug("Use test admob unit ids");
            adsUnitIdsConfig.nativeAd = (new Random().nextBoolean() ?
                new String[]{"ca-app-pub-3940256099942544/1044960115"} : new String[]{"ca-app-pub-3940256099942544/2247696110"})[0];
            adsUnitIdsConfig.interstitial = (new Random().nextBoolean() ?
                new String[]{"ca-app-pub-3940256099942544/1033173712"} : new String[]{"ca-app-pub-3940256099942544/8691691433"})[0];
            adsUnitIdsConfig.rewarded = (new String[]{"ca-app-pub-3940256099942544/5224354917"})[0];
            adsUnitIdsConfig.rewardedInterstitial = (new String[]{"ca-app-pub-3940256099942544/5354046379"})[0];
            adsUnitIdsConfig.banner = (new String[]{"ca-app-pub-3940256099942544/2014213617"})[0];
            adsUnitIdsConfig.appOpen = "[\"ca-app-pub-3940256099942544/9257395921\"]";
        } else if (Objects.equals(adsUnitIdsConfig.mediation, "max") && TextUtils.isEmpty(adsUnitIdsConfig.mediationAppId)) {
            final AdsUnitIdsConfig defaultUnitIds = ((AdsAppDelegate.AdsDelegateImpl) adsDelegate).getAdsUnitIdsConfig();
            if (defaultUnitIds != null && Objects.equals(defaultUnitIds.mediation, "max") && !TextUtils.isEmpty(defaultUnitIds.mediationAppId)) {
                adsUnitIdsConfig.mediationAppId = defaultUnitIds.mediationAppId;
            }
        }
        return adsUnitIdsConfig;
    }

    /** Supplies the app's default unit ids. */
    public interface AdsDelegate {
        AdsUnitIdsConfig getAdsUnitIdsConfig();
    }

    /**
     * Stores the activity as the held activity only if none is set yet, so the first caller keeps
     * that slot. When the advertising id is still unknown, this method returns before the consent
     * task has run.
     */
    public static void handleUmp(Activity activity, UmpCallback onCompleteListener) {
        logger.debug("handleUmp, activity:" + activity.getClass().getSimpleName());
        AdsManager.logger.debug("setHeldActivity, heldActivity: " + activity.getClass().getSimpleName());

        if (HeldActivityHolder.getInstance().heldActivity == null) {
            HeldActivityHolder.getInstance().heldActivity = activity;
        }

        SyncDataHelper umpTask = new SyncDataHelper(activity, onCompleteListener, 0);
        // Before the advertising id is known, InitRunnable reads it on AsyncTask's shared
        // background executor and then runs the consent task on the main thread.
        if (sdkInitialized != null) {
            umpTask.run();
        } else {
            AsyncTask.execute(new InitRunnable(activity, umpTask, 1));
        }
        logger.debug("handleUmp");
    }

    /**
     * A null segment returns the same config object. Otherwise it builds a new config:
     * interstitial, native, banner and the three app-open fields come from the segment, as given
     * and even when null. Rewarded, rewarded-interstitial, mediation app id, bidding, mute, backup
     * loading and the per-scene banner map are kept from config.
     */
    public static AdUnitConfig applySegment(AdUnitConfig config, SegmentResult adSegment) {
        if (adSegment == null) {
            return config;
        }

        String mediationAppId = config.mediationAppId;
        String rewardedAdUnitId = config.rewardedAdUnitId;
        String rewardedInterstitialAdUnitId = config.rewardedInterstitialAdUnitId;

        boolean enableFanBidding = config.enableFanBidding;
        long retryInterval = config.retryInterval;
        // A stored retry interval of 0 becomes 500 here, just as in buildAdsConfig.
        if (retryInterval <= 0) { retryInterval = 500; }

        boolean isAdMute = config.isAdMute;
        boolean disableBackupAdLoading = config.disableBackupAdLoading;


        Map<String, String> bannerAdUnitIdOfSceneMap = config.bannerAdUnitIdOfSceneMap;


        /* AppOpen */
        String appOpenAdUnitId = adSegment.appOpen;
        String appOpenAdmobFallbackString = adSegment.appOpenAdmobFallback;
        boolean appOpenAdmobAlwaysFallback = adSegment.appOpenAdmobAlwaysFallback;

        final Class<?> landingActivityClass = InsideLandingActivity.class;

        final String interstitialAdUnitIdOfThisSegment = adSegment.interstitial;
        final String nativeAdUnitIdOfThisSegment = adSegment.nativeAd;
        final String bannerAdUnitIdOfThisSegment = adSegment.banner;

        return new AdUnitConfig(interstitialAdUnitIdOfThisSegment,
            rewardedAdUnitId,
            nativeAdUnitIdOfThisSegment,
            bannerAdUnitIdOfThisSegment,
            appOpenAdUnitId,
            appOpenAdmobFallbackString,
            appOpenAdmobAlwaysFallback,
            landingActivityClass,
            rewardedInterstitialAdUnitId,
            enableFanBidding,
            retryInterval,
            isAdMute, disableBackupAdLoading, bannerAdUnitIdOfSceneMap,
            mediationAppId, null);
    }

    /**
     * Adds to both sets without clearing them first, so repeated calls only grow them, unlike the
     * scene loaders, which replace their sets.
     */
    public static void loadAppOpenLists() {
        final String[] appOpenBlacklistArray = new String[]{
                QuickMessagePopupActivity.class.getName()
        };
        appOpenBlacklist.addAll(Arrays.asList(appOpenBlacklistArray));

        String[] whitelist = AppSettings.getInstance().getStringArray(AppSettings.getInstance().getKey("ads", "AppOpenAdWhitelist"), null);
        if (whitelist != null) {
            appOpenWhitelist.addAll(Arrays.asList(whitelist));
        }

        String[] blacklist = AppSettings.getInstance().getStringArray(AppSettings.getInstance().getKey("ads", "AppOpenAdBlacklist"), null);
        if (blacklist != null) {
            appOpenBlacklist.addAll(Arrays.asList(blacklist));
        }
    }

    /**
     * Clears the set before refilling it, so a remote list that disappears leaves no scene
     * disabled.
     */
    public static void loadDisabledScenes() {
        String[] scenes = AppSettings.getInstance().getStringArray(AppSettings.getInstance().getKey("ads", "DisabledScenes"), null);
        disabledScenes.clear();
        if (scenes != null) {
            disabledScenes.addAll(Arrays.asList(scenes));
        }
    }

    /**
     * Same replace-on-load rule as loadDisabledScenes.
     */
    public static void loadInterstitialExcludeScenes() {
        String[] scenes = AppSettings.getInstance().getStringArray(AppSettings.getInstance().getKey("ads", "InterstitialIntervalExcludeScenes"), null);
        interstitialExcludeScenes.clear();
        if (scenes != null) {
            interstitialExcludeScenes.addAll(Arrays.asList(scenes));
        }
    }

    /**
     * Checks, in order: the local ads switch, remote IsAdEnabled, VPN, region, the restriction and
     * disabled scenes. Next, the "is_always_show_ads_enabled" preference returns true at once.
     * Interstitials must then pass the frequency cap, the global interval, the scene interval and
     * the gap since the last app open. App open ads must pass the scene interval and the app open
     * interval. Any other type passes once the shared checks pass, and an interval that is missing
     * or 0 turns off its check.
     */
    public static boolean shouldShowAd(Context context, AdType adType, String scene) {
        if (!AdsUtils.isAdsEnabled(context)) {
            return false;
        }

        if (!AppSettings.getInstance().getBoolean(AppSettings.getInstance().getKey("ads", "IsAdEnabled"), true)) {
            logger.debug("Ad is not enabled by remote config globally, should not show");
            return false;
        }

        if (AppSettings.getInstance().getBoolean(AppSettings.getInstance().getKey("ads", "VpnDisableAds"), false)) {
            if (PermissionUtils.isVpnConnected(context)) {
                logger.debug("Is vpn, should not show ad");
                return false;
            }
        }

        String region = PermissionUtils.getRegion(context);
        if (UnitIdsResolver.isAdsDisabledRegion(region)) {
            logger.debug("The ads is disable for the region, should not show ad. Region: " + region);
            return false;
        }

        if (AdsRestriction.getInstance(((AdsAppDelegate.AdsDelegateImpl) adsDelegate).getContext()).isRestricted()) {
            return false;
        }

        // A null scene never meets the disabled list, and the "is_all_scene_enabled" preference
        // makes the list ignored.
        if (scene != null) {
            SharedPreferences sceneConfig = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
            if (sceneConfig == null || !sceneConfig.getBoolean("is_all_scene_enabled", false)) {
                if (disabledScenes.contains(scene)) {
                    return false;
                }
            }
        }

        // This override comes after the disabled-scene check, so a disabled scene still blocks
        // even when always-show is on.
        SharedPreferences adConfig = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        if (adConfig != null && adConfig.getBoolean("is_always_show_ads_enabled", false)) {
            return true;
        }

        if (adType == AdType.Interstitial && !FrequencyController.canShowInterstitial()) {
            logger.debug("Interstitial frequency exceed, should not show");
            return false;
        }


        if (adType == AdType.Interstitial) {
            if (scene == null || !interstitialExcludeScenes.contains(scene)) {
                boolean inAnyIntervalPeriod = false;

                // Example: an interval of 30000 and a last show at 100000 block a request at
                // 120000 (period 20000), but allow one at 131000 (period 31000). A period of 0 or
                // less, meaning a timestamp not earlier than now, never blocks.
                if (lastInterstitialTime > 0) {
                    final long interstitialInterval = AppSettings.getInstance().getLong(AppSettings.getInstance().getKey("ads", "InterstitialInterval"), 0L);

                    if (interstitialInterval > 0) {
                        final long nowRealTime = SystemClock.elapsedRealtime();
                        long realTimePeriod = nowRealTime - lastInterstitialTime;
                        if (realTimePeriod > 0 && realTimePeriod < interstitialInterval) {
                            logger.debug("In global interstitial interval, should not show. Interval: " + interstitialInterval + ", Period: " + realTimePeriod);
                            inAnyIntervalPeriod = true;
                        }
                    }
                }

                if (inAnyIntervalPeriod) {
                    return false;
                }
            }


            if (scene != null) {
                boolean inSceneInterstitialIntervalPeriod = false;
                // The scene interval comes from the InterstitialIntervalByScene object keyed by
                // scene name; a scene absent from it gets 0, so it has no limit.
                Long lastTime = sceneInterstitialTimes.get(scene);
                if (lastTime != null && lastTime > 0) {
                    long sceneInterstitialInterval = 0L;

                    ConfigJson map = AppSettings.getInstance().getJsonObject(AppSettings.getInstance().getKey("ads", "InterstitialIntervalByScene"), null);
                    if (map != null) {
                        sceneInterstitialInterval = map.getLong(scene, 0L);
                    }


                    if (sceneInterstitialInterval > 0) {
                        final long nowRealTime = SystemClock.elapsedRealtime();
                        long realTimePeriod = nowRealTime - lastTime;
                        if (realTimePeriod > 0 && realTimePeriod < sceneInterstitialInterval) {
                            logger.debug("In scene interstitial interval. Scene Interval: " + sceneInterstitialInterval + ", Period: " + realTimePeriod + ", Scene: " + scene);
                            inSceneInterstitialIntervalPeriod = true;
                        }
                    }
                }

                if (inSceneInterstitialIntervalPeriod) {
                    return false;
                }
            }


            boolean shouldBlockByInterval = false;

            // Keeps interstitials from following an app open ad too closely, using
            // InterstitialIntervalBetweenAppOpen with the same period rule.
            if (lastAppOpenTime > 0) {
                final long intervalBetweenInterstitialAndAppOpenMs = AppSettings.getInstance().getLong(AppSettings.getInstance().getKey("ads", "InterstitialIntervalBetweenAppOpen"), 0L);
                if (intervalBetweenInterstitialAndAppOpenMs > 0) {
                    final long nowRealTime = SystemClock.elapsedRealtime();
                    long realTimePeriod = nowRealTime - lastAppOpenTime;
                    if (realTimePeriod > 0 && realTimePeriod < intervalBetweenInterstitialAndAppOpenMs) {
                        logger.debug("In interstitial and AppOpen interval. Interval: " + intervalBetweenInterstitialAndAppOpenMs + ", Period: " + realTimePeriod);
                        shouldBlockByInterval = true;
                    }
                }
            }
            if (shouldBlockByInterval) {
                return false;
            }
        } else if (adType == AdType.AppOpen) {
            // Mirrors the interstitial scene check, using sceneAppOpenTimes and
            // AppOpenIntervalByScene; app open ads have no frequency cap here.
            if (scene != null) {
                boolean inSceneAppOpenIntervalPeriod = false;
                Long lastTime = sceneAppOpenTimes.get(scene);
                if (lastTime != null && lastTime > 0) {
                    long sceneAppOpenInterval = 0L;

                    ConfigJson map = AppSettings.getInstance().getJsonObject(AppSettings.getInstance().getKey("ads", "AppOpenIntervalByScene"), null);
                    if (map != null) {
                        sceneAppOpenInterval = map.getLong(scene, 0L);
                    }

                    if (sceneAppOpenInterval > 0) {
                        final long nowRealTime = SystemClock.elapsedRealtime();
                        long realTimePeriod = nowRealTime - lastTime;
                        if (realTimePeriod > 0 && realTimePeriod < sceneAppOpenInterval) {
                            logger.debug("In scene app open interval. Scene Interval: " + sceneAppOpenInterval + ", Period: " + realTimePeriod + ", Scene: " + scene);
                            inSceneAppOpenIntervalPeriod = true;
                        }
                    }
                }

                if (inSceneAppOpenIntervalPeriod) {
                    return false;
                }
            }


            // App open's global interval applies to every scene, including a null one.
            if (lastAppOpenTime > 0) {
                boolean inAppOpenInterval = false;
                final long appOpenInterval = AppSettings.getInstance().getLong(AppSettings.getInstance().getKey("ads", "AppOpenInterval"), 0L);

                if (appOpenInterval > 0) {
                    final long nowRealTime = SystemClock.elapsedRealtime();
                    long realTimePeriod = nowRealTime - lastAppOpenTime;
                    if (realTimePeriod > 0 && realTimePeriod < appOpenInterval) {
                        logger.debug("In app open interval, should not show. Interval: " + appOpenInterval + ", Period: " + realTimePeriod);
                        inAppOpenInterval = true;
                    }
                }
                if (inAppOpenInterval) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds a message such as "Network Name: x, Credential: y" from the two arguments.
     */
    public static class NetworkCredentialException extends Exception {
        public NetworkCredentialException(String networkName, String credentialName) {
            super("Network Name: " + networkName + ", Credential: " + credentialName);
        }
    }

    /**
     * Rebuilds the config from scratch on each change (resolve, build, apply the segment) rather
     * than patching the current one, so leaving a segment restores the unsegmented ids. It then
     * sends an enter or exit analytics event and, when enabled, a toast.
     */
    public static final class SegmentChangeListener implements EcpmSegmentManager.OnSegmentChangedListener {
        public final Context context;

        public SegmentChangeListener(Context context) {
            this.context = context;
        }

        @Override
        public void onSegmentChanged(SegmentResult oldAdSegment, SegmentResult newAdSegment) {
            logger.debug("==> onSegmentChanged, " + (oldAdSegment == null ? "Null" : oldAdSegment.name) + " -> " + (newAdSegment == null ? "Null" : newAdSegment.name));

            AdsUnitIdsConfig adsUnitIdsConfig = AdDirector.resolveUnitIds(this.context);

            AdUnitConfig newAdsConfig = AdDirector.buildAdsConfig(adsUnitIdsConfig);
            newAdsConfig = applySegment(newAdsConfig, newAdSegment);

            // Unlike refreshConfig, neither a mediation check nor an equality check guards this
            // push.
            AdsManager.getInstance().setAdsConfig(newAdsConfig);

            if (newAdSegment != null) {
                Analytics.getInstance().sendEvent("th_ad_segment_enter", new HashMap<String, Object>() {{
                    put("name", newAdSegment.name);
                    // "Null" stands in for a missing previous segment, both here and in the exit
                    // event.
                    put("from", oldAdSegment == null ? "Null" : oldAdSegment.name);
                }});

                if (AdsUtils.isShowToastAdInfoEnabled(context)) {
                    Toast.makeText(context, "Into AdSegment: " + newAdSegment.name, Toast.LENGTH_SHORT).show();
                }
            } else {
                Analytics.getInstance().sendEvent("th_ad_segment_exit", new HashMap<String, Object>() {{
                    put("from", oldAdSegment == null ? "Null" : oldAdSegment.name);
                }});

                if (AdsUtils.isShowToastAdInfoEnabled(context)) {
                    Toast.makeText(context, "Exit AdSegment", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
