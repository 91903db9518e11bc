// Stand-in for Google Mobile Ads' MediaContent (the AdMob SDK is not available here).
package com.google.android.gms.ads;

/** The media of a stand-in native ad: it never holds video. */
public class MediaContent {
    public VideoController getVideoController() {
        return new VideoController();
    }

    public boolean hasVideoContent() {
        return false;
    }
}
