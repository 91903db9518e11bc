package common;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work back to the main thread.
 */
public final class UiThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private UiThread() {
    }
}
