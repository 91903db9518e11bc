// Stand-in for Google Mobile Ads' MediationNativeAdCallback (the AdMob SDK is not available here).
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdCallback {
}
