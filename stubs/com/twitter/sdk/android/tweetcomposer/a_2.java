// Stand-in for Twitter Kit's composer controller (not available here); only the members the app calls.
package com.twitter.sdk.android.tweetcomposer;

public class a_2 {
    /** Closes the composer. */
    public void a() {
    }

    /** The composer view's callbacks into this controller. */
    public static class b {
        public a_2 this$0;
    }
}
