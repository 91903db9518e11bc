/*
 * Holds the shared load-and-show cycle of an AdMob full-screen format. Subclasses supply the unit
 * ids, the SDK load call (which must end in loaded or failed) and the SDK show call. loadAd walks
 * the unit list from the first id. failed moves to the next id and, after the last, schedules a
 * retry of the whole pass through RetryPolicy. showAd hands out the cached ad once and starts
 * another load when it is dismissed or fails to show.
 */
package app.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import adsbase.AdsPolicy;
import delegates.AdTimeUtil;
import delegates.AdUnitConfig;
import delegates.RetryPolicy;
import logging.Logger3;

/**
 * An AdMob full-screen format: loads one ad from its units (tried in order), retries failed loads,
 * shows it once and loads the next after it closes. A loaded ad is used for at most maxHours.
 */
abstract class AdmobFullScreenAd<T> implements AdsManager.AdProvider {
    final Logger3 log = Logger3.forClass(getClass());
    final Context context;
    final AdsConfig config;
    final AdType adType;
    final int maxHours;
    final RetryPolicy retrier = new RetryPolicy();
    /**
     * The cached ad; it is cleared when handed out, so each loaded ad is shown at most once.
     */
    T ad;
    /**
     * Elapsed-realtime timestamp of the last load, used with maxHours for expiry; it keeps
     * counting during sleep and ignores wall-clock changes.
     */
    long loadedTime;
    /**
     * True from the start of a load pass until loaded runs or the last unit fails; it stops a
     * second pass from overlapping.
     */
    boolean loading;
    private List<String> unitIds;
    private int unitIndex;

    AdmobFullScreenAd(Context context, AdsConfig config, AdType adType, int maxHours) {
        this.context = context;
        this.config = config;
        this.adType = adType;
        this.maxHours = maxHours;
    }

    abstract List<String> unitIds(AdUnitConfig unitConfig);

    /** Loads from unitId and hands the result to loaded or failed. */
    abstract void load(Context context, String unitId);

    abstract void show(T ad, Activity activity, FullScreenContentCallback content, AdsManager.ShowCallback callback);

    Context loadContext() {
        return context;
    }

    static List<String> single(String unitId) {
        return TextUtils.isEmpty(unitId) ? Collections.emptyList() : Collections.singletonList(unitId);
    }

    @Override
    public boolean isAdReady() {
        return ad != null && AdTimeUtil.isNotExpired(maxHours, loadedTime);
    }

    @Override
    public void loadAd() {
        AdUnitConfig unitConfig = AdsManager.getInstance().adsConfig;
        Context loadContext = loadContext();
        // An expired ad does not count as ready, so a stale cached ad gets replaced by a new load.
        if (loadContext == null || unitConfig == null || loading || isAdReady()) {
            return;
        }
        List<String> ids = unitIds(unitConfig);
        // Reloads after a show or a failure go through the policy too (the daily cap, Pro...).
        AdsPolicy gate = AdsManager.getInstance().adLoadGate;
        if (ids.isEmpty() || gate != null && !gate.shouldLoadAd(adType)) {
            return;
        }
        loading = true;
        unitIds = ids;
        unitIndex = 0;
        load(loadContext, ids.get(0));
    }

    void loaded(T ad) {
        log.debug("==> onAdLoaded");
        loading = false;
        this.ad = ad;
        loadedTime = SystemClock.elapsedRealtime();
        // A success resets the retry state so that the next failure starts fresh.
        retrier.reset();
    }

    void failed(LoadAdError error) {
        log.warn("==> onAdFailedToLoad, " + unitIds.get(unitIndex) + ", " + error.getCode() + ", "
                + error.getMessage() + ", retried: " + retrier.retriedTimes, null);
        // Example with units [a, b]: when a fails, b is tried at once. When b fails too, loading
        // is cleared and a retry of the whole pass, starting again at a, is scheduled.
        if (unitIndex + 1 < unitIds.size()) {
            load(loadContext(), unitIds.get(++unitIndex));
            return;
        }
        loading = false;
        retrier.scheduleRetry(this::loadAd);
    }

    @Override
    public void showAd(Activity activity, String scene, AdsManager.ShowCallback callback) {
        if (!isAdReady()) {
            callback.onAdFailedToShow("not_ready");
            return;
        }
        T shown = ad;
        // Clearing the ad before show means a second showAd during this one reports not_ready.
        ad = null;
        String impressionId = UUID.randomUUID().toString();
        show(shown, activity, new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                callback.onAdShowed();
                config.dispatch(listener -> listener.onAdShowed(adType, scene, impressionId));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                callback.onAdFailedToShow(error.getMessage());
                // The dropped ad is not retried; a new load starts instead.
                loadAd();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdClosed();
                config.dispatch(listener -> listener.onAdClosed(adType, scene, impressionId));
                loadAd();
            }

            @Override
            public void onAdClicked() {
                config.dispatch(listener -> listener.onAdClicked(adType, scene, impressionId));
            }
        }, callback);
    }

    @Override
    public void pauseLoadAd() {
        retrier.reset();
    }

    @Override
    public void resumeLoadAd() {
        if (!isAdReady() && !loading) {
            loadAd();
        }
    }
}
