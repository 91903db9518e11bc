// Stand-in for Google Mobile Ads' UnifiedNativeAdMapper (the AdMob SDK is not available here); only the members the app calls.
package com.google.android.gms.ads.mediation;

import android.view.View;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.List;

/**
 * The SDK is not present, so nothing reads what a mapper is given; the setters do nothing.
 */
public class UnifiedNativeAdMapper {
    public final void setHeadline(String headline) {
    }

    public final void setBody(String body) {
    }

    public final void setCallToAction(String callToAction) {
    }

    public final void setIcon(NativeAd.Image icon) {
    }

    public final void setImages(List<NativeAd.Image> images) {
    }

    public final void setStarRating(Double starRating) {
    }

    public final void setStore(String store) {
    }

    public final void setAdvertiser(String advertiser) {
    }

    public final void setPrice(String price) {
    }

    public void setAdChoicesContent(View view) {
    }

    public final void setOverrideClickHandling(boolean overrideClickHandling) {
    }
}
