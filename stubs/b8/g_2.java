// Stand-in for the Facebook SDK internal class b8.g_2 (view click listener factory) (the SDK is not available here); only the members the app calls.
package b8;

import android.view.View;

public final class g_2 {
    public static final a_2 g = new a_2();

    public static final class a_2 {
        /** Attaches event tracking to a view; the stand-in tracks nothing. */
        public void b(View view, View rootView, String activityName) {
        }
    }
}
