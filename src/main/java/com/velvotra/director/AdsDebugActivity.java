package com.velvotra.director;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.velvotra.core.AdsManager;

import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.thinklist.ToggleItemView;

import java.util.ArrayList;
import java.util.List;

import app.ads.debug.DebugMenuClickListener;
import app.ads.debug.DispatchClickListener;
import app.ads2.AdsUtils;
import consent.ConsentStore;
import logging.Logger3;
import thinkitem.ThinkItem;
import thinkitem.ThinkListAdapter;
import ump.UmpCallback;
import ump.UmpHelper;
import xyz.fenvaria.messenger.R;

/**
 * Developer screen of the ads: shows the ads state (mediation, readiness, consent, local flags,
 * unit ids), refreshed each time the screen comes to the front and after a consent request; its
 * switches set the local ad flags ("ad_config") and its menu (DebugMenuClickListener) shows test
 * ads in the banner and native containers and drives the consent flow.
 */
public class AdsDebugActivity extends AppCompatActivity implements ToggleItemView.OnToggleButtonClickListener {
    /** Switch ids with the "ad_config" flag each sets and its default. */
    private static final int[] FLAG_IDS = {1, 2, 3, 4, 6, 12};
    private static final String[] FLAG_KEYS = {"is_ads_enabled", "is_test_ads_enabled", "is_show_toast_ad_info_enabled",
            "is_ad_log_enabled", "is_always_show_ads_enabled", "is_all_scene_enabled"};
    private static final String[] FLAG_TITLES = {"Ads enabled", "Use test ads", "Show toast ad info",
            "Ad log enabled", "Always show ads", "All scenes enabled"};
    /** Menu rows, by the item ids DebugMenuClickListener handles. */
    private static final int[] MENU_IDS = {5, 7, 8, 9, 10, 11, 14, 15, 16, 17, 18};
    private static final String[] MENU_TITLES = {"Open ad inspector", "Show banner", "Show native ad",
            "Show interstitial", "Show rewarded ad", "Clear ads", "Load AdMob native directly", "Request UMP consent",
            "Show privacy options form", "Reset UMP", "Copy UMP TC string"};

    public static final Logger3 logger = new Logger3("AdsDebugActivity");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView infoView;
    /** The test banner shown from the debug menu, if any. */
    public AdsManager.BannerAdPresenter bannerPresenter;
    /** The test native ad shown from the debug menu, if any. */
    public AdsManager.NativeAdPresenter nativePresenter;
    /** The native ad loaded straight through AdMob from the debug menu, if any. */
    public NativeAd adMobNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_debug);
        infoView = findViewById(R.id.tv_ads_info);
        findViewById(R.id.tv_close).setOnClickListener(new DispatchClickListener(this, 0));
        SharedPreferences flags = getSharedPreferences("ad_config", MODE_PRIVATE);
        DebugMenuClickListener menuListener = new DebugMenuClickListener(this);
        List<ThinkItem> items = new ArrayList<>();
        for (int i = 0; i < FLAG_IDS.length; i++) {
            ToggleItemView toggle = new ToggleItemView(this, FLAG_IDS[i], FLAG_TITLES[i],
                    flags.getBoolean(FLAG_KEYS[i], FLAG_IDS[i] == 1));
            toggle.setToggleButtonClickListener(this);
            items.add(toggle);
        }
        for (int i = 0; i < MENU_IDS.length; i++) {
            ThinkItem row = new ThinkItem(this, MENU_IDS[i], MENU_TITLES[i]) {
            };
            row.setThinkItemClickListener(menuListener);
            items.add(row);
        }
        ThinkListAdapter adapter = new ThinkListAdapter(items);
        adapter.showDivider = true;
        ((ThinkList) findViewById(R.id.tl_ads_debug)).setAdapter(adapter);
    }

    @Override
    public boolean beforeToggleButtonSwitched(View view, int position, int itemId, boolean isOn) {
        return true;
    }

    @Override
    public void afterToggleButtonSwitched(View view, int position, int itemId, boolean isOn) {
        for (int i = 0; i < FLAG_IDS.length; i++) {
            if (FLAG_IDS[i] == itemId) {
                getSharedPreferences("ad_config", MODE_PRIVATE).edit().putBoolean(FLAG_KEYS[i], isOn).apply();
            }
        }
        refreshAdsInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(new androidx.activity.j_2(new RefreshTask(this), 3));
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        if (bannerPresenter != null) {
            bannerPresenter.destroy();
            bannerPresenter = null;
        }
        if (nativePresenter != null) {
            nativePresenter.destroy();
            nativePresenter = null;
        }
        if (adMobNativeAd != null) {
            adMobNativeAd.destroy();
            adMobNativeAd = null;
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
                + "\nUMP used: " + UmpHelper.enabled + ", last status: " + ConsentStore.get(this)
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

    /**
     * The screen's refresh step, as the task runner (androidx.activity.j_2, kind 3) reads it:
     * activity is the screen to refresh.
     */
    public static final class RefreshTask {
        public final AdsDebugActivity activity;

        public RefreshTask(AdsDebugActivity activity) {
            this.activity = activity;
        }
    }
}
