package com.velvotra.director;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velvotra.core.AdsManager;

import app.ads2.AdsUtils;
import logging.Logger3;
import ump.UmpCallback;
import ump.UmpHelper;
import xyz.fenvaria.messenger.R;

/**
 * Developer screen of the ads: shows the ads state (mediation, readiness, consent, local flags,
 * unit ids), refreshed each time the screen comes to the front and after a consent request, and
 * holds the test banner and native ad that the debug menu shows.
 */
public class AdsDebugActivity extends AppCompatActivity {
    public static final Logger3 logger = new Logger3("AdsDebugActivity");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView infoView;
    /** The test banner shown from the debug menu, if any. */
    public AdsManager.BannerAdPresenter c_3;
    /** The test native ad shown from the debug menu, if any. */
    public AdsManager.NativeAdPresenter b_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_debug);
        infoView = findViewById(R.id.tv_ads_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(new androidx.activity.j_2(new AdsDebugActivity$RefreshTask(this), 3));
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        if (c_3 != null) {
            c_3.destroy();
            c_3 = null;
        }
        if (b_4 != null) {
            b_4.destroy();
            b_4 = null;
        }
        super.onDestroy();
    }

    /** Shows the current ads state. */
    public void refreshAdsInfo() {
        AdsManager adsManager = AdsManager.getInstance();
        String info = "Mediation: " + AdDirector.initMediation
                + "\nAds ready: " + adsManager.adsReady
                + "\nConsent ready: " + adsManager.consentReady
                + "\nConsent status: " + UmpHelper.getConsentStatus(this).getName()
                + "\nAds enabled: " + AdsUtils.isAdsEnabled(this)
                + "\nTest ads: " + AdsUtils.isTestAdsEnabled(this)
                + "\nInterstitial ready: " + adsManager.isInterstitialAdReady()
                + "\nRewarded ready: " + adsManager.isRewardedAdReady()
                + "\nApp open ready: " + (adsManager.appOpenAd != null && adsManager.appOpenAd.isReady())
                + "\nConfig: " + adsManager.adsConfig;
        if (infoView != null) {
            infoView.setText(info);
        }
    }

    /** Logs how the test interstitial went. */
    public static class d implements AdsManager.ShowCallback {
        public final AdsDebugActivity activity;

        public d(AdsDebugActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdShowed() {
            logger.info("Interstitial showed");
        }

        @Override
        public void onAdFailedToShow(String reason) {
            logger.error("Interstitial failed to show: " + reason, null);
        }

        @Override
        public void onAdClosed() {
            logger.info("Interstitial closed");
        }
    }

    /** Logs how the test rewarded ad went. */
    public static class e extends d implements AdsManager.RewardedAdCallback {
        public e(AdsDebugActivity activity) {
            super(activity);
        }

        @Override
        public void onUserEarnedReward() {
            logger.info("User earned reward");
        }
    }

    /** Logs the consent request started from the debug menu and refreshes the shown state. */
    public static class c implements UmpCallback {
        public final AdsDebugActivity activity;

        public c(AdsDebugActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete() {
            logger.info("Consent request complete");
            activity.refreshAdsInfo();
        }
    }
}
