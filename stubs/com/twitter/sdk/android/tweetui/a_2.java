// Stand-in for Twitter Kit's video player holder (not available here); only the members the app calls.
package com.twitter.sdk.android.tweetui;

import android.view.View;

import com.twitter.sdk.android.tweetui.internal.VideoView;

public class a_2 {
    public final VideoView a;
    /** The tweet's view. */
    public View d;

    public a_2(VideoView a) {
        this.a = a;
    }
}
