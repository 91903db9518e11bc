// Stand-in for Google Mobile Ads' AdSize (the AdMob SDK is not available here).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
