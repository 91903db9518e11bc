// Stand-in for Twitter Kit's internal VideoView (not available here); only the members the app calls.
package com.twitter.sdk.android.tweetui.internal;

public class VideoView {
    private boolean playing;

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void start() {
        playing = true;
    }
}
