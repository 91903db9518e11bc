// Stand-in for Twitter Kit's internal VideoView (not available here); only the members the app calls.
package com.twitter.sdk.android.tweetui.internal;

public class VideoView {
    private boolean playing;

    /** Whether the video is playing. */
    public boolean b() {
        return playing;
    }

    /** Pauses. */
    public void d() {
        playing = false;
    }

    /** Starts or resumes. */
    public void g() {
        playing = true;
    }
}
