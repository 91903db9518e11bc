// Stand-in for Google Mobile Ads' NativeAd (the AdMob SDK is not available here).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

import java.util.Collections;
import java.util.List;

/**
 * Native loads of the stand-in hand out only the test ad (when a test asked for a fill).
 */
public abstract class NativeAd {
    /**
     * Only these getters are kept; the SDK's response info, extras, click and impression members
     * are absent.
     */
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract List<Image> getImages();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public abstract MediaContent getMediaContent();

    public abstract void destroy();

    /** The stand-in's test ad: texts only, no images, no video. */
    public static NativeAd testAd() {
        return new NativeAd() {
            @Override
            public String getHeadline() {
                return "Test Ad";
            }

            @Override
            public String getBody() {
                return "Stand-in native test ad";
            }

            @Override
            public String getCallToAction() {
                return "Open";
            }

            @Override
            public Image getIcon() {
                return null;
            }

            @Override
            public List<Image> getImages() {
                return Collections.emptyList();
            }

            @Override
            public String getPrice() {
                return null;
            }

            @Override
            public String getStore() {
                return null;
            }

            @Override
            public Double getStarRating() {
                return null;
            }

            @Override
            public String getAdvertiser() {
                return null;
            }

            @Override
            public MediaContent getMediaContent() {
                return new MediaContent();
            }

            // Empty here; the SDK's destroy releases the ad's resources.
            @Override
            public void destroy() {
            }
        };
    }

    /**
     * Only getDrawable is kept; the SDK's Image also offers getUri and getScale.
     */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
