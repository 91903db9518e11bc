/*
 * Logs each video lifecycle event of a native ad's media to the debug activity's static logger.
 * The mute callback logs the same text whether isMuted is true or false, and the constructor does
 * not keep the activity.
 */
package app.ads.debug;

import com.velvotra.director.AdsDebugActivity;
import com.google.android.gms.ads.VideoController;

public class VideoEventLogger extends VideoController.VideoLifecycleCallbacks {
    public VideoEventLogger(AdsDebugActivity activity) {
    }

    @Override
    public void onVideoEnd() {
        AdsDebugActivity.logger.info("Video Ended");
    }

    @Override
    public void onVideoMute(boolean isMuted) {
        AdsDebugActivity.logger.info("Video Muted");
    }

    @Override
    public void onVideoPause() {
        AdsDebugActivity.logger.info("Video Paused");
    }

    @Override
    public void onVideoPlay() {
        AdsDebugActivity.logger.info("Video Played");
    }

    @Override
    public void onVideoStart() {
        AdsDebugActivity.logger.info("Video Started");
    }
}
