/*
 * Places AdMob banners for screens. showBanner picks the unit for the scene, creates an AdView for
 * the activity and starts its load. It returns a presenter that forwards pause, resume and destroy
 * to that view. Nothing is added to the container until a load succeeds. Load success and clicks
 * go to the caller's callback and to the config's listeners, tagged with one impression id made
 * per banner view.
 */
package app.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.UUID;

import delegates.AdUnitConfig;
import logging.Logger3;

/**
 * AdMob banners: loads a banner of the scene's unit (or the default banner unit) and adds it to
 * the container once it has loaded.
 */
public class AdmobBanner implements AdsManager.BannerProvider {
    public static final Logger3 LOG = new Logger3("AdmobBanner");

    public final Context context;
    public final AdsConfig config;

    public AdmobBanner(Context context, AdsConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    @Override
    public AdsManager.BannerAdPresenter showBanner(Activity activity, ViewGroup container, String scene,
                                                   AdsManager.BannerAdCallback callback) {
        String unitId = unitIdOf(AdsManager.getInstance().adsConfig, scene);
        if (TextUtils.isEmpty(unitId)) {
            LOG.debug("No banner unit for scene " + scene);
            callback.onAdFailedToShow();
            // With no unit the caller is told at once and gets no presenter, so it has to cope
            // with a null return.
            return null;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(unitId);
        adView.setAdSize(AdSize.BANNER);
        // Made once per AdView, so every load of the same view reports the same id.
        String impressionId = UUID.randomUUID().toString();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The parent check keeps the view from being added a second time when onAdLoaded
                // fires again for the same view.
                if (adView.getParent() == null) {
                    container.addView(adView);
                }
                callback.onAdShowed();
                config.dispatch(listener -> listener.onAdShowed(AdType.Banner, scene, impressionId));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                LOG.warn("==> onAdFailedToLoad, " + scene + ", " + error.getCode() + ", " + error.getMessage(), null);
                // A failed load is only reported; this class schedules no retry.
                callback.onAdFailedToShow();
            }

            @Override
            public void onAdClicked() {
                config.dispatch(listener -> listener.onAdClicked(AdType.Banner, scene, impressionId));
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
        return new AdsManager.BannerAdPresenter() {
            @Override
            public void pause() {
                adView.pause();
            }

            @Override
            public void resume() {
                adView.resume();
            }

            @Override
            public void destroy() {
                container.removeView(adView);
                adView.destroy();
            }
        };
    }

    /**
     * A present, non-empty scene entry wins, else the default unit is used. For example, with the
     * map {home: u1}, scene home gives u1, while scene settings or a null scene gives
     * bannerAdUnitId, which may itself be null.
     */
    static String unitIdOf(AdUnitConfig unitConfig, String scene) {
        if (unitConfig == null) {
            return null;
        }
        if (scene != null && unitConfig.bannerAdUnitIdOfSceneMap != null) {
            String sceneUnitId = unitConfig.bannerAdUnitIdOfSceneMap.get(scene);
            if (!TextUtils.isEmpty(sceneUnitId)) {
                return sceneUnitId;
            }
        }
        return unitConfig.bannerAdUnitId;
    }
}
