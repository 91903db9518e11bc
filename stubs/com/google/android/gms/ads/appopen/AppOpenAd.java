// Stand-in for Google Mobile Ads' AppOpenAd (the AdMob SDK is not available here).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInLoads;

/** A load hands out a test ad only when a test asked for a fill (StandInLoads). */
public class AppOpenAd extends StandInLoads.FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        StandInLoads.load(callback, new AppOpenAd());
    }

    public void show(Activity activity) {
        open(activity, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
