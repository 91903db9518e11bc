/*
 * A splash screen that may show an app-open ad when the app returns to the front. It fills hooks
 * of BaseAppOpenAdsActivity: whether to show the ad, how long to wait for it to load, and the
 * scene name used for tracking. onCreate lays out the splash and records entry into the scene, and
 * a failed show is recorded with the reason failed_to_show.
 */
package xyz.fenvaria.messenger.activity;

import android.os.Bundle;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import xyz.fenvaria.messenger.R;

import app.ads.debug.BaseAppOpenAdsActivity;

import remoteconfig.AppSettings;
import appconfig.AppConfig;
import license.LicenseManager;

public class InsideLandingActivity extends BaseAppOpenAdsActivity<Object> {
    @Override
    public long getAppOpenAdsLoadDurationMaxLimit() {
        AppSettings appSettings = AppSettings.getInstance();
        // Remote setting in milliseconds, 3000 when unset.
        return appSettings.getLong(appSettings.getKey("app_InsideBackToFrontAppOpenDuration"), 3000L);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inside_landing_splash);

        AdsManager.getInstance().trackEnterScene(AdType.AppOpen, getScene());
    }

    @Override
    public void onFailedToShowAppOpenAds() {
        super.onFailedToShowAppOpenAds();

        AdsManager.getInstance().trackAdNotShown(AdType.AppOpen, getScene(), "failed_to_show");
    }

    @Override
    public boolean shouldShowAppOpenAds() {
        // An ad shows only if all of these hold: the main page was entered before, the remote
        // switch allows it (it defaults to on), the controller exists and is ready, and the user
        // is not pro. The license is checked last, only once an ad is ready.
        if (AppConfig.INSTANCE.getMainPageEnterCount(getApplicationContext()) > 0) {
            AppSettings appSettings = AppSettings.getInstance();
            if (appSettings.getBoolean(appSettings.getKey("app_IsShowAdsOpenAds"), true)) {
                AdsManager.AppOpenAdController appOpenAd = AdsManager.getInstance().appOpenAd;
                boolean isReadyAppOpenAds = appOpenAd != null && appOpenAd.isReady();

                if (isReadyAppOpenAds) {
                    LicenseManager subscribeManager = LicenseManager.getInstance(this);
                    boolean notShowAds = subscribeManager.isPro();
                    return !notShowAds;
                }
            }
        }
        return false;
    }

    @Override
    public String getScene() {
        return "O_AppBackToFront";
    }
}
