// Stand-in for the Google Mobile Ads SDK's UnityMediationAdapter (the SDK is not available here); only the members the app calls.
package com.google.ads.mediation.unity;

import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;

/**
 * The Unity Ads mediation adapter of Google Mobile Ads.
 */
public class UnityMediationAdapter {
    /** Hands the Unity Ads bidding token to the signal callbacks. */
    public static void a(SignalCallbacks callbacks, String token) {
        callbacks.onSuccess(token);
    }
}
