// Stand-in for the Facebook SDK internal class x7.c (activity helpers) (the SDK is not available here); only the members the app calls.
package x7;

import android.app.Activity;
import android.view.View;

public final class c {
    private c() {
    }

    /** The activity's root content view, or null. */
    public static View t(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return activity.getWindow().getDecorView().getRootView();
    }
}
