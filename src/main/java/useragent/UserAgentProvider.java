package useragent;

import android.content.Context;

/** Gives the web view's user agent; it keeps the context the web view is made with. */
public class UserAgentProvider {
    public final Context context;

    public UserAgentProvider(Context context) {
        this.context = context;
    }
}
