/*
 * Loads an AdMob native ad and shows it as a one-line banner in a single showBanner call. The unit
 * id comes from the AdsManager singleton. Without one, the callback fails at once and no presenter
 * is returned. Otherwise the request starts and a presenter is returned before the ad exists. The
 * ad is built into the container when it arrives. The load callback and the presenter share the
 * loaded ad and a destroyed flag through one-element arrays, so destroy can reach an ad that loads
 * later or reject one that arrives after it. pause and resume do nothing.
 */
package app.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.UUID;

import delegates.AdUnitConfig;
import logging.Logger3;

/**
 * AdMob native ads in a banner slot: loads a native ad of the native unit and shows its headline
 * and call to action in a one-line view in the container.
 */
public class AdmobNativeBanner implements AdsManager.NativeBannerProvider {
    public static final Logger3 LOG = new Logger3("AdmobNativeBanner");

    public final Context context;
    public final AdsConfig config;

    public AdmobNativeBanner(Context context, AdsConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    @Override
    public AdsManager.BannerAdPresenter showBanner(Activity activity, ViewGroup container, String scene,
                                                   AdsManager.BannerAdCallback callback) {
        AdUnitConfig unitConfig = AdsManager.getInstance().adsConfig;
        if (unitConfig == null || TextUtils.isEmpty(unitConfig.nativeAdUnitId)) {
            callback.onAdFailedToShow();
            return null;
        }
        // One-element arrays let the load lambda and the anonymous presenter both write this
        // state, since Java lets them capture only effectively final locals.
        NativeAd[] loaded = new NativeAd[1];
        boolean[] destroyed = new boolean[1];
        // One impression id per showBanner call, made before loading and reported when the ad
        // shows.
        String impressionId = UUID.randomUUID().toString();
        AdLoader adLoader = new AdLoader.Builder(context, unitConfig.nativeAdUnitId)
                .forNativeAd(ad -> {
                    // An ad arriving after the presenter's destroy is destroyed at once and never
                    // shown.
                    if (destroyed[0]) {
                        ad.destroy();
                        return;
                    }
                    loaded[0] = ad;
                    // The banner is built in code with the activity context: a row holding
                    // headline and call to action, the only two registered assets.
                    NativeAdView adView = new NativeAdView(activity);
                    LinearLayout row = new LinearLayout(activity);
                    TextView headline = new TextView(activity);
                    headline.setText(ad.getHeadline());
                    TextView cta = new TextView(activity);
                    cta.setText(ad.getCallToAction());
                    row.addView(headline);
                    row.addView(cta);
                    adView.addView(row);
                    adView.setHeadlineView(headline);
                    adView.setCallToActionView(cta);
                    // Called after both asset views are registered, so the ad binds to them.
                    adView.setNativeAd(ad);
                    container.addView(adView);
                    callback.onAdShowed();
                    // Reported as a Banner impression for this scene, even though a native unit
                    // served it.
                    config.dispatch(listener -> listener.onAdShowed(AdType.Banner, scene, impressionId));
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        LOG.warn("==> onAdFailedToLoad, " + error.getCode() + ", " + error.getMessage(), null);
                        // Load failure reaches the callback asynchronously; the presenter has
                        // already been returned.
                        callback.onAdFailedToShow();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
        // Returned right after the request starts, so destroy can run before, or after, the ad
        // arrives.
        return new AdsManager.BannerAdPresenter() {
            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }

            @Override
            public void destroy() {
                // Set first so that a load finishing later discards its ad.
                destroyed[0] = true;
                // Clears the container even if the ad never loaded.
                container.removeAllViews();
                if (loaded[0] != null) {
                    loaded[0].destroy();
                    loaded[0] = null;
                }
            }
        };
    }
}
