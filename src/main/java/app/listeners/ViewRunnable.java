/*
 * Wraps one of two static VideoPlayerView calls in a Runnable bound to a player: type 0 selects
 * one of them, and any other type selects the other.
 */
package app.listeners;

import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

// Runs one of two player actions, chosen by type.
public final class ViewRunnable implements Runnable {

    public final VideoPlayerView view;
    public final int type;

    public ViewRunnable(VideoPlayerView videoPlayerView, int i) {
        this.type = i;
        this.view = videoPlayerView;
    }

    @Override
    public final void run() {
        int i = this.type;
        if (i == 0) {
            VideoPlayerView.g(this.view);
        } else {
            VideoPlayerView.d(this.view);
        }
    }
}
