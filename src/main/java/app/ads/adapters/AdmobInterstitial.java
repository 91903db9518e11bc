package app.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.UUID;

import adsbase.AdsPolicy;
import delegates.AdTimeUtil;
import delegates.AdUnitConfig;
import delegates.RetryPolicy;
import logging.Logger3;

/**
 * AdMob interstitial ads: loads one ad of the configured unit, retries failed loads, shows it
 * once and loads the next after it closes. A loaded ad is used for at most an hour.
 */
public class AdmobInterstitial implements AdsManager.AdProvider {
    public static final Logger3 LOG = new Logger3("AdmobInterstitial");

    public final Context context;
    public final AdsConfig config;
    public final RetryPolicy retrier = new RetryPolicy();
    public InterstitialAd interstitialAd;
    public long loadedTime;
    public boolean loading;

    public AdmobInterstitial(Context context, AdsConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    @Override
    public boolean isAdReady() {
        return interstitialAd != null && AdTimeUtil.isNotExpired(1, loadedTime);
    }

    @Override
    public void loadAd() {
        AdUnitConfig unitConfig = AdsManager.getInstance().adsConfig;
        if (unitConfig == null || TextUtils.isEmpty(unitConfig.interstitialAdUnitId) || loading || isAdReady()) {
            return;
        }
        // Reloads after a show or a failure go through the policy too (the daily cap, Pro...).
        AdsPolicy gate = AdsManager.getInstance().adLoadGate;
        if (gate != null && !gate.shouldLoadAd(AdType.Interstitial)) {
            return;
        }
        loading = true;
        InterstitialAd.load(context, unitConfig.interstitialAdUnitId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        LOG.debug("==> onAdLoaded");
                        loading = false;
                        interstitialAd = ad;
                        loadedTime = SystemClock.elapsedRealtime();
                        retrier.reset();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        LOG.warn("==> onAdFailedToLoad, " + error.getCode() + ", " + error.getMessage()
                                + ", retried: " + retrier.retriedTimes, null);
                        loading = false;
                        retrier.scheduleRetry(AdmobInterstitial.this::loadAd);
                    }
                });
    }

    @Override
    public void showAd(Activity activity, String scene, AdsManager.ShowCallback callback) {
        if (!isAdReady()) {
            callback.onAdFailedToShow("not_ready");
            return;
        }
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        String impressionId = UUID.randomUUID().toString();
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                callback.onAdShowed();
                config.dispatch(listener -> listener.onAdShowed(AdType.Interstitial, scene, impressionId));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                callback.onAdFailedToShow(error.getMessage());
                loadAd();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onAdClosed();
                config.dispatch(listener -> listener.onAdClosed(AdType.Interstitial, scene, impressionId));
                loadAd();
            }

            @Override
            public void onAdClicked() {
                config.dispatch(listener -> listener.onAdClicked(AdType.Interstitial, scene, impressionId));
            }
        });
        ad.show(activity);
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
