// Stand-in for Twitter Kit's internal VideoControlView (not available here); only the members the app calls.
package com.twitter.sdk.android.tweetui.internal;

public class VideoControlView {
    /** The player the controls drive. */
    public Object b;

    /** Redraws the play/pause button for the player's state. */
    public void c() {
    }
}
