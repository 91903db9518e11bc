// Stand-in for Google Mobile Ads' AdView (the AdMob SDK is not available here).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner view: a load ends with "no fill" through the ad listener unless a test asked for a fill,
 * then it shows "Test Ad".
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (StandInLoads.fill) {
            if (getChildCount() == 0) {
                TextView text = new TextView(getContext());
                text.setText("Test Ad");
                addView(text);
            }
            if (adListener != null) {
                AdListener listener = adListener;
                MobileAds.post(listener::onAdLoaded);
            }
        } else if (adListener != null) {
            MobileAds.postNoFill(adListener);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
