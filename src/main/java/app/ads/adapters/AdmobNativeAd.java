/*
 * Loads one AdMob native ad at a time and draws it into a caller-supplied layout. loadNativeAd
 * reads the native unit id from the AdsManager singleton's adsConfig, starts a Loader's request
 * and returns the Loader right away as the presenter, before any ad has arrived. When the ad comes
 * in, the Loader keeps it and calls the load listener. show then builds a NativeAdView from the
 * NativeAdViewConfig's ids, binds the ad and reports an impression. The loading flag lives on the
 * shared provider, so every Loader sets and clears the same flag.
 */
package app.ads.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import delegates.NativeAdViewConfig;
import logging.Logger3;

/**
 * AdMob native ads: each request gets a {@link Loader} that loads one ad of the native unit and
 * later draws it into the layout of a NativeAdViewConfig.
 */
public class AdmobNativeAd implements AdsManager.NativeAdProvider {
    public static final Logger3 LOG = new Logger3("AdmobNativeAd");

    public final Context context;
    public final AdsConfig config;
    /** True while a native request is in flight. */
    public boolean loading;

    public AdmobNativeAd(Context context, AdsConfig config) {
        // The application context is kept so this provider, and every AdLoader built from it,
        // holds no activity.
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public AdsManager.NativeAdPresenter loadNativeAd(Context context, AdsManager.NativeAdLoadListener listener) {
        // The unit id comes from the manager singleton's adsConfig, not from this.config.
        AdUnitConfig unitConfig = AdsManager.getInstance().adsConfig;
        // With no config or an empty native unit id, no presenter is returned and the listener is
        // never called.
        if (unitConfig == null || TextUtils.isEmpty(unitConfig.nativeAdUnitId)) {
            LOG.debug("No native unit, do not load");
            return null;
        }
        // The Loader is returned while its request is still in flight; callers wait for
        // onNativeAdLoaded or check isLoaded.
        Loader loader = new Loader(this, listener);
        loader.load(unitConfig.nativeAdUnitId);
        return loader;
    }

    /** One native request and, once loaded, its ad. */
    public static class Loader implements AdsManager.NativeAdPresenter {
        public final AdmobNativeAd owner;
        public final AdsManager.NativeAdLoadListener listener;
        public NativeAd nativeAd;
        /**
         * Set by destroy; the load callback reads it to discard an ad that arrives after destroy.
         */
        private boolean destroyed;

        public Loader(AdmobNativeAd owner, AdsManager.NativeAdLoadListener listener) {
            this.owner = owner;
            this.listener = listener;
        }

        void load(String unitId) {
            // Stays true until the request either delivers an ad or fails.
            owner.setLoading(true);
            AdLoader adLoader = new AdLoader.Builder(owner.context, unitId)
                    .forNativeAd(ad -> {
                        // Cleared before the destroyed check, so an ad that arrives late still
                        // resets the flag.
                        owner.setLoading(false);
                        // An ad delivered after destroy is destroyed at once and the listener is
                        // not told.
                        if (destroyed) {
                            ad.destroy();
                            return;
                        }
                        nativeAd = ad;
                        if (listener != null) {
                            listener.onNativeAdLoaded();
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            // A failure only logs and clears the flag: nativeAd stays null, so
                            // isLoaded stays false and the listener hears nothing.
                            LOG.warn("==> onAdFailedToLoad, " + error.getCode() + ", " + error.getMessage(), null);
                            owner.setLoading(false);
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        @Override
        public boolean isLoaded() {
            // True only after an ad arrived and before destroy nulls it.
            return nativeAd != null;
        }

        @Override
        public void show(ViewGroup container, NativeAdViewConfig viewConfig, String scene,
                         AdsManager.NativeAdShowCallback callback) {
            NativeAd ad = nativeAd;
            // Without an ad, the callback's failure is reported and the container is left
            // untouched.
            if (ad == null) {
                callback.onAdFailedToShow();
                return;
            }
            Context context = container.getContext();
            NativeAdView adView = new NativeAdView(context);
            // The layout is inflated with adView as parent so its layout params resolve, then
            // added explicitly.
            View content = LayoutInflater.from(context).inflate(viewConfig.layoutId, adView, false);
            adView.addView(content);
            // Each asset is optional: an id of 0 or a view of the wrong type is skipped, so only
            // views actually found are registered.
            View title = find(content, viewConfig.titleId);
            if (title instanceof TextView) {
                ((TextView) title).setText(ad.getHeadline());
                adView.setHeadlineView(title);
            }
            View body = find(content, viewConfig.bodyId);
            if (body instanceof TextView) {
                ((TextView) body).setText(ad.getBody());
                adView.setBodyView(body);
            }
            View cta = find(content, viewConfig.ctaId);
            if (cta instanceof TextView) {
                ((TextView) cta).setText(ad.getCallToAction());
                adView.setCallToActionView(cta);
            }
            View icon = find(content, viewConfig.iconId);
            // The icon also needs the ad to carry one; otherwise the ImageView is left as
            // inflated.
            if (icon instanceof ImageView && ad.getIcon() != null) {
                ((ImageView) icon).setImageDrawable(ad.getIcon().getDrawable());
                adView.setIconView(icon);
            }
            // The asset views are registered before setNativeAd, so the ad binds to them.
            adView.setNativeAd(ad);
            // Whatever the container held before is replaced by this ad view.
            container.removeAllViews();
            container.addView(adView);
            callback.onAdShowed();
            // A fresh id on every show, so showing the same loaded ad twice reports two
            // impressions.
            String impressionId = UUID.randomUUID().toString();
            owner.config.dispatch(l -> l.onAdShowed(AdType.Native, scene, impressionId));
        }

        private static View find(View root, int id) {
            // An id of 0 means the config has no such view; findViewById returns null when the id
            // is absent.
            return id == 0 ? null : root.findViewById(id);
        }

        @Override
        public void destroy() {
            // Set first, so a load callback that arrives later destroys its ad instead of keeping
            // it.
            destroyed = true;
            if (nativeAd != null) {
                nativeAd.destroy();
                // Nulled so that isLoaded turns false and a later show reports failure.
                nativeAd = null;
            }
        }
    }
}
