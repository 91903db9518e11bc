/*
 * Holds four untyped values and reads them differently per callback. For MAX revenue they are the
 * interstitial provider, activity, scene and impression id. For the debugger callback a, they are
 * cast to other types and passed to x_2.b along with the detail activity.
 */
package app.ads;

import android.app.Activity;

import com.velvotra.core.model.AdType;
import com.applovin.impl.a0;
import com.applovin.impl.cc_2;
import com.applovin.impl.x_2;
import com.applovin.impl.z_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;

import java.util.Objects;

public final class MaxRevenueAdapter implements com.applovin.impl.r_2.b, MaxAdRevenueListener {

    public final Object activity;
    public final Object owner;
    public final Object impressionId;
    public final Object scene;

    public MaxRevenueAdapter(Object owner, Object activity, Object scene, Object impressionId) {
        this.owner = owner;
        this.activity = activity;
        this.scene = scene;
        this.impressionId = impressionId;
    }

    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        // Casts each field back, so a field of another type throws ClassCastException. The
        // provider's controller supplies the listeners, and the ad is always reported as an
        // interstitial.
        MaxInterstitialAdProvider maxInterstitialAdProvider = (MaxInterstitialAdProvider) this.owner;
        Activity adActivity = (Activity) this.activity;
        String scene = (String) this.scene;
        String impressionId = (String) this.impressionId;
        Objects.requireNonNull(maxInterstitialAdProvider);
        MaxIlrdReportHelper.reportIlrd(adActivity, AdType.Interstitial, maxAd, scene, impressionId, maxInterstitialAdProvider.controller);
    }

    @Override
    public void a(Activity detailActivity) {
        x_2.b((cc_2) this.owner, (z_2) this.activity, (a0) this.scene, (com.applovin.impl.sdk.j_2) this.impressionId, (MaxDebuggerAdUnitDetailActivity) detailActivity);
    }
}
