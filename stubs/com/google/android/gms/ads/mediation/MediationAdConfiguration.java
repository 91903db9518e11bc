// Stand-in for the Google Mobile Ads SDK's MediationAdConfiguration (the SDK is not available here); only the members the app calls.
package com.google.android.gms.ads.mediation;

public class MediationAdConfiguration {
    private final String watermark;

    public MediationAdConfiguration(String watermark) {
        this.watermark = watermark;
    }

    public String getWatermark() {
        return watermark;
    }
}
