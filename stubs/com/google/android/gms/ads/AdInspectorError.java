// Stand-in for Google Mobile Ads' AdInspectorError (the AdMob SDK is not available here).
package com.google.android.gms.ads;

public class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
