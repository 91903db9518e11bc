// Stand-in for the Facebook SDK internal class b8.f (codeless view indexer) (the SDK is not available here); only the members the app calls.
package b8;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class f {
    public static f f;
    public final WeakReference<Activity> b;

    public f(Activity activity) {
        this.b = new WeakReference<>(activity);
    }
}
