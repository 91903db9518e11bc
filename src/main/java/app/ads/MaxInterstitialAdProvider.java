/*
 * Owns a single MAX interstitial: doLoadAd creates and loads it behind a chain of gate checks,
 * showAd displays it with a fresh impression id, and hiding it or failing to display it clears it
 * and starts the next load. Three fields are shared across these paths: interstitialAd;
 * loadStartTime, which marks an in-flight load; and loadedTime, which dates the last successful
 * load. Failed loads are retried through the RetryPolicy, and ad events fan out to the
 * controller's listeners. Paid revenue goes to MaxRevenueAdapter for reporting.
 */
package app.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.velvotra.director.AdLoadGate;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.UUID;

import app.ads.adapters.AdLoadResult;
import delegates.AdTimeUtil;
import delegates.AdUnitConfig;
import delegates.HeldActivityHolder;
import delegates.RetryPolicy;

public class MaxInterstitialAdProvider implements AdsManager.AdProvider {

    public static final logging.Logger3 LOG = new logging.Logger3("MaxInterstitialAdProvider");

    /**
     * Replaced on every load attempt and set to null after the ad is hidden or fails to display.
     */
    public MaxInterstitialAd interstitialAd;
    /**
     * Elapsed-realtime start of the current load, or 0 when none is in flight; isLoading reads it.
     */
    public long loadStartTime;
    /**
     * Elapsed-realtime of the last successful load, used by isAdReady to reject stale ads.
     */
    public long loadedTime;
    public final AdsConfig controller;
    public final AdsManager adsManager;
    public final RetryPolicy retrier;

    public MaxInterstitialAdProvider(AdsConfig controller) {
        this.controller = controller;
        adsManager = AdsManager.getInstance();
        retrier = new RetryPolicy();
    }

    @Override
    public boolean isAdReady() {
        // Ready only when an ad object exists, the SDK reports it ready and AdTimeUtil still
        // considers loadedTime fresh for the given limit.
        return this.interstitialAd != null
                && this.interstitialAd.isReady()
                && AdTimeUtil.isNotExpired(4, this.loadedTime);
    }

    @Override
    public void showAd(Activity activity, String scene, AdsManager.ShowCallback callback) {
        // Checks run in order: first the load gate must allow this scene, then the ad must be
        // ready; each failure reports onAdFailedToShow(null) and returns without touching the ad.
        if (!((AdLoadGate) adsManager.adLoadGate).shouldShowAd(AdType.Interstitial, scene)) {
            LOG.debug("Skip showAd, should not show");
            if (callback != null) {
                callback.onAdFailedToShow(null);
            }
            return;
        }

        if (!isAdReady()) {
            LOG.error("Interstitial Ad is not ready, fail to to show", null);
            if (callback != null) {
                callback.onAdFailedToShow(null);
            }
            return;
        }

        if (interstitialAd == null) {
            LOG.error("mInterstitialAd is null, should not be here", null);
            if (callback != null) {
                callback.onAdFailedToShow(null);
            }
            return;
        }

        // One random id per display, passed to every listener event, the local extra parameters
        // and the revenue adapter, so all records of this display share it.
        String impressionId = UUID.randomUUID().toString();
        // Swaps out the listener installed by doLoadAd, so this object now reports display events
        // for this scene and impression id.
        interstitialAd.setListener(new ShowAdListener() {
            @Override
            public void onAdDisplayed(MaxAd ad) {
                LOG.debug("==> onAdDisplayed");
                if (callback != null) {
                    callback.onAdShowed();
                }
                if (!controller.listeners.isEmpty()) {
                    for (AdsManager.AdsListener listener : controller.listeners) {
                        listener.onAdShowed(AdType.Interstitial, scene, impressionId);
                    }
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                LOG.debug("==> onAdHidden");
                if (callback != null) {
                    callback.onAdClosed();
                }

                // Cleared so isAdReady is false and doLoadAd builds a new ad; the caller's
                // callback runs before the reload and the listeners after it.
                interstitialAd = null;
                doLoadAd();

                if (!controller.listeners.isEmpty()) {
                    for (AdsManager.AdsListener listener : controller.listeners) {
                        listener.onAdClosed(AdType.Interstitial, scene, impressionId);
                    }
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                LOG.debug("==> onAdClicked");
                if (!controller.listeners.isEmpty()) {
                    for (AdsManager.AdsListener listener : controller.listeners) {
                        listener.onAdClicked(AdType.Interstitial, scene, impressionId);
                    }
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                LOG.error("==> onAdDisplayFailed, errorCode: " + error.getCode(), null);
                if (callback != null) {
                    // The caller gets the normalized network name of the failed ad; controller
                    // listeners are not told about display failures.
                    callback.onAdFailedToShow(MaxIlrdReportHelper.normalizeNetworkName(ad.getNetworkName()));
                }

                interstitialAd = null;
                doLoadAd();
            }
        });

        interstitialAd.setLocalExtraParameter("scene", scene);
        interstitialAd.setLocalExtraParameter("impression_id", impressionId);
        // Revenue for this display is reported through MaxRevenueAdapter with the same activity,
        // scene and impression id.
        interstitialAd.setRevenueListener(new MaxRevenueAdapter(this, activity, scene, impressionId));
        interstitialAd.showAd();
    }

    @Override
    public void pauseLoadAd() {
        LOG.debug("==> pauseLoadAd");
        // Only resets the retry policy; the current ad object and loadStartTime are left as they
        // are.
        retrier.reset();
    }

    @Override
    public void resumeLoadAd() {
        LOG.debug("==> resumeLoadAd");

        boolean adReady = isAdReady();
        // Skips when an ad is ready or a load started less than 60 seconds ago; otherwise loadAd
        // resets the retry count and loads.
        if (adReady || isLoading()) {
            LOG.debug("Is ready or loading, no need to load ad");
            return;
        }

        loadAd();
    }

    /**
     * Each early return leaves the state unchanged, so nothing is loaded and no retry is
     * scheduled. Retries and the reload after a hide or display failure call this directly,
     * without the retry reset that loadAd does.
     */
    public final void doLoadAd() {
        LOG.debug("==> doLoadAd, retriedTimes: " + retrier.retriedTimes);

        AdUnitConfig adUnitIds = adsManager.adsConfig;
        if (adUnitIds == null) {
            return;
        }

        String unitId = adUnitIds.interstitialAdUnitId;
        if (TextUtils.isEmpty(unitId)) {
            LOG.debug("InterstitialAdUnitId is empty, do not load");
            return;
        }

        LOG.debug("UnitId: " + unitId);

        if (isAdReady()) {
            LOG.debug("Skip loading, already loaded");
            return;
        }

        if (isLoading()) {
            return;
        }

        // Check whether should load ad.
        if (!adUnitIds.backgroundLoadEnabled && !AdsAppStateController.isForeground()) {
            LOG.debug("Skip loading, not foreground");
            return;
        }

        AdsManager adsManager = AdsManager.getInstance();

        if (!((AdLoadGate) adsManager.adLoadGate).shouldLoadAd(AdType.Interstitial)) {
            LOG.debug("Skip loading, should not load");
            return;
        }

        Activity activity = HeldActivityHolder.getInstance().heldActivity;
        if (activity == null) {
            LOG.debug("HeldActivity is empty, do not load");
            return;
        }

        // Set before the ad is created so isLoading is true for the whole request and overlapping
        // calls return early.
        loadStartTime = SystemClock.elapsedRealtime();

        // A new ad object per attempt, bound to the held activity; the previous object is dropped.
        interstitialAd = new MaxInterstitialAd(unitId, activity);
        interstitialAd.setListener(new LoadAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                LOG.debug("==> onAdLoaded, revenue: " + ad.getRevenue());

                // Success resets the retry count, timestamps the load for isAdReady and clears
                // loadStartTime so isLoading turns false.
                retrier.reset();
                loadedTime = SystemClock.elapsedRealtime();
                loadStartTime = 0L;

                controller.notifyAdLoaded(AdLoadResult.INTERSTITIAL_LOADED);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                LOG.error("==> onAdLoadFailed, errorCode: " + error.getCode()
                        + ", message: " + error.getMessage()
                        + ", retried: " + retrier.retriedTimes, null);

                // Cleared before scheduling so the retried doLoadAd is not stopped by its own
                // isLoading check.
                loadStartTime = 0L;
                retrier.scheduleRetry(MaxInterstitialAdProvider.this::doLoadAd);
            }
        });

        interstitialAd.loadAd();
    }

    public boolean isLoading() {
        // A load counts as in progress for 60 seconds after it started. Example: a load started at
        // 10,000 ms is still loading at 50,000 ms but not at 75,000 ms, so a load that never calls
        // back stops blocking new ones.
        if (this.loadStartTime <= 0L) {
            return false;
        }

        long currentElapsedRealtime = SystemClock.elapsedRealtime();
        return currentElapsedRealtime - this.loadStartTime < 60 * 1000L;

    }

    @Override
    public void loadAd() {
        // Public entry point: starts a fresh retry sequence before loading.
        retrier.reset();
        doLoadAd();
    }

    // Listener used while showing an ad; load callbacks are ignored.
    public abstract static class ShowAdListener implements MaxAdListener {
        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {}

        @Override
        public void onAdLoaded(MaxAd ad) {}
    }

    // Listener used while loading an ad; display callbacks are ignored.
    public abstract static class LoadAdListener implements MaxAdListener {
        @Override
        public void onAdClicked(MaxAd ad) {}

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

        @Override
        public void onAdDisplayed(MaxAd ad) {}

        @Override
        public void onAdHidden(MaxAd ad) {}
    }
}
