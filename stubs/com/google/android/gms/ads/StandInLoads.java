// Part of the Google Mobile Ads stand-in (the AdMob SDK is not available here): how its loads end.
package com.google.android.gms.ads;

/**
 * Full-screen ad loads of the stand-in end with "no fill", reported on the main thread.
 */
public final class StandInLoads {
    private StandInLoads() {
    }

    public static void noFill(AdLoadCallback<?> callback) {
        MobileAds.postNoFill(callback);
    }
}
