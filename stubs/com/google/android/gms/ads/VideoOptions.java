// Stand-in for Google Mobile Ads' VideoOptions (the AdMob SDK is not available here); stand-in ads hold no video.
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
