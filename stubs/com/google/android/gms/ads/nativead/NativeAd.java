// Stand-in for Google Mobile Ads' NativeAd (the AdMob SDK is not available here).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * Native loads of the stand-in end with "no fill", so no instance is ever handed out.
 */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract void destroy();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
