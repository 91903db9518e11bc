// Stand-in for Twitter Kit's tweet composer view (not available here); only the members the app calls.
package com.twitter.sdk.android.tweetcomposer;

public class ComposerView {
    /** The composer's callbacks. */
    public Object l;
}
