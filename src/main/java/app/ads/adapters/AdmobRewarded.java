package app.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.UUID;

import delegates.AdTimeUtil;
import delegates.AdUnitConfig;
import delegates.RetryPolicy;
import logging.Logger3;

/**
 * AdMob rewarded ads: loads one ad of the configured unit (with the ads manager's application
 * context), retries failed loads, shows it once and reports the reward to a RewardedAdCallback.
 * A loaded ad is used for at most an hour.
 */
public class AdmobRewarded implements AdsManager.RewardedProvider {
    public static final Logger3 LOG = new Logger3("AdmobRewarded");

    public final AdsConfig config;
    public final RetryPolicy retrier = new RetryPolicy();
    public RewardedAd rewardedAd;
    public long loadedTime;
    public boolean loading;

    public AdmobRewarded(AdsConfig config) {
        this.config = config;
    }

    @Override
    public boolean isAdReady() {
        return rewardedAd != null && AdTimeUtil.isNotExpired(1, loadedTime);
    }

    @Override
    public void loadAd() {
        AdsManager adsManager = AdsManager.getInstance();
        AdUnitConfig unitConfig = adsManager.adsConfig;
        Context context = adsManager.context;
        if (context == null || unitConfig == null || TextUtils.isEmpty(unitConfig.rewardedAdUnitId)
                || loading || isAdReady()) {
            return;
        }
        // Reloads after a show or a failure go through the policy too.
        if (adsManager.adLoadGate != null && !adsManager.adLoadGate.shouldLoadAd(AdType.Rewarded)) {
            return;
        }
        loading = true;
        RewardedAd.load(context, unitConfig.rewardedAdUnitId, new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        LOG.debug("==> onAdLoaded");
                        loading = false;
                        rewardedAd = ad;
                        loadedTime = SystemClock.elapsedRealtime();
                        retrier.reset();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        LOG.warn("==> onAdFailedToLoad, " + error.getCode() + ", " + error.getMessage()
                                + ", retried: " + retrier.retriedTimes, null);
                        loading = false;
                        retrier.scheduleRetry(AdmobRewarded.this::loadAd);
                    }
                });
    }

    @Override
    public void showAd(Activity activity, String scene, AdsManager.ShowCallback callback) {
        if (!isAdReady()) {
            callback.onAdFailedToShow("not_ready");
            return;
        }
        RewardedAd ad = rewardedAd;
        rewardedAd = null;
        String impressionId = UUID.randomUUID().toString();
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                callback.onAdShowed();
                config.dispatch(listener -> listener.onAdShowed(AdType.Rewarded, scene, impressionId));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                callback.onAdFailedToShow(error.getMessage());
                loadAd();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdClosed();
                config.dispatch(listener -> listener.onAdClosed(AdType.Rewarded, scene, impressionId));
                loadAd();
            }

            @Override
            public void onAdClicked() {
                config.dispatch(listener -> listener.onAdClicked(AdType.Rewarded, scene, impressionId));
            }
        });
        ad.show(activity, rewardItem -> {
            if (callback instanceof AdsManager.RewardedAdCallback) {
                ((AdsManager.RewardedAdCallback) callback).onUserEarnedReward();
            }
        });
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
