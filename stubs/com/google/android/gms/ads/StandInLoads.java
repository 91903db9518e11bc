// Part of the Google Mobile Ads stand-in (the AdMob SDK is not available here): how its loads end.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;

/**
 * Loads end with "no fill", reported on the main thread. Only a test's own call (fill = true)
 * makes them fill with a stand-in test ad; a full-screen one shows in {@link AdActivity}.
 */
public final class StandInLoads {
    public static volatile boolean fill;

    private StandInLoads() {
    }

    public static <T> void load(AdLoadCallback<T> callback, T testAd) {
        if (fill) {
            MobileAds.post(() -> callback.onAdLoaded(testAd));
        } else {
            MobileAds.postNoFill(callback);
        }
    }

    /** A full-screen test ad (app-open, interstitial, rewarded). */
    public abstract static class FullScreenAd {
        private FullScreenContentCallback contentCallback;

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            contentCallback = callback;
        }

        /** Opens the ad screen; reward, if given, is earned when the user closes it. */
        protected void open(Activity activity, OnUserEarnedRewardListener reward) {
            AdActivity.pendingCallback = contentCallback;
            AdActivity.pendingReward = reward;
            activity.startActivity(new Intent(activity, AdActivity.class));
        }
    }
}
