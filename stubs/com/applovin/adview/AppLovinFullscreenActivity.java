// Stand-in for AppLovin MAX's AppLovinFullscreenActivity (the AppLovin MAX SDK is not available
// here): the screen a stand-in full-screen test ad shows in.
package com.applovin.adview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * Shows "Test Ad"; the ad counts as displayed (and paid) when the screen opens and as hidden when
 * it closes. The obfuscated members that the app's decompiled SDK callbacks call do nothing.
 */
public class AppLovinFullscreenActivity extends Activity {
    public static MaxInterstitialAd pendingAd;

    private MaxInterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Test Ad");
        setContentView(text);
        ad = pendingAd;
        pendingAd = null;
        if (ad != null) {
            ad.onDisplayed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.onHidden();
        }
    }

    public static void a(AppLovinFullscreenActivity activity, Long value) {
    }

    public static void b(AppLovinFullscreenActivity activity) {
    }
}
