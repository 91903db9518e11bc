// Stand-in for Google Mobile Ads' OnAdInspectorClosedListener (the AdMob SDK is not available here).
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
