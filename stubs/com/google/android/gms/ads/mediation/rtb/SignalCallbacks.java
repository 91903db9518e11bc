// Stand-in for the Google Mobile Ads SDK's SignalCallbacks (the SDK is not available here); only the members the app calls.
package com.google.android.gms.ads.mediation.rtb;

public interface SignalCallbacks {
    void onSuccess(String signals);
}
