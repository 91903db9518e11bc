// Stand-in for Google Mobile Ads' older formats.NativeAd (the AdMob SDK is not available here).
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
    public abstract static class Image {
    }
}
