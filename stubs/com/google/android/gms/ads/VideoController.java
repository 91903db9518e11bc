// Stand-in for Google Mobile Ads' VideoController (the AdMob SDK is not available here).
package com.google.android.gms.ads;

/** Stand-in ads hold no video, so no video event is ever reported. */
public class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute(boolean muted) {
        }
    }
}
