// Stand-in for Google Mobile Ads' AdLoader (the AdMob SDK is not available here).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * A native request ends with "no fill" through the ad listener unless a test asked for a fill
 * ({@link StandInLoads}): then the native listener gets a test ad without images or video.
 */
public class AdLoader {
    private final AdListener adListener;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;

    private AdLoader(AdListener adListener, NativeAd.OnNativeAdLoadedListener nativeListener) {
        this.adListener = adListener;
        this.nativeListener = nativeListener;
    }

    public void loadAd(AdRequest request) {
        if (StandInLoads.fill && nativeListener != null) {
            MobileAds.post(() -> nativeListener.onNativeAdLoaded(NativeAd.testAd()));
        } else if (adListener != null) {
            MobileAds.postNoFill(adListener);
        }
    }

    public static class Builder {
        private AdListener adListener;
        private NativeAd.OnNativeAdLoadedListener nativeListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener, nativeListener);
        }
    }
}
