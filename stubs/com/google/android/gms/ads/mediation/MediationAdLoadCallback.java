// Stand-in for Google Mobile Ads' MediationAdLoadCallback (the AdMob SDK is not available here).
package com.google.android.gms.ads.mediation;

public interface MediationAdLoadCallback<A, C> {
    C onSuccess(A ad);
}
