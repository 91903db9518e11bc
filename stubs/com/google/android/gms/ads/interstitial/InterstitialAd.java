// Stand-in for Google Mobile Ads' InterstitialAd (the AdMob SDK is not available here).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInLoads;

/** A load hands out a test ad only when a test asked for a fill (StandInLoads). */
public class InterstitialAd extends StandInLoads.FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        StandInLoads.load(callback, new InterstitialAd());
    }

    public void show(Activity activity) {
        open(activity, null);
    }
}
