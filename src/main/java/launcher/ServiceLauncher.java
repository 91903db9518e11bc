package launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import logging.Logger3;

/**
 * Starts the app's services and reports whether the system accepted the start.
 */
public final class ServiceLauncher {
    private static final Logger3 gDebug = new Logger3("ServiceLauncher");

    /** Told whether a start was accepted. */
    public interface Callback {
        void onResult(boolean success);
    }

    @SuppressLint("StaticFieldLeak")
    private static volatile ServiceLauncher gInstance;

    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ServiceLauncher getInstance(Context context) {
        if (gInstance == null) {
            synchronized (ServiceLauncher.class) {
                if (gInstance == null) {
                    gInstance = new ServiceLauncher(context);
                }
            }
        }
        return gInstance;
    }

    private ServiceLauncher(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Starts the service of intent, as a foreground service (from Android O on) when foreground is
     * set. With priority the start happens at once; otherwise it is posted to the main thread.
     */
    public void startService(Intent intent, boolean foreground, boolean priority, Callback callback) {
        Runnable start = () -> {
            boolean success;
            try {
                if (foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mAppContext.startForegroundService(intent);
                } else {
                    mAppContext.startService(intent);
                }
                success = true;
            } catch (IllegalStateException | SecurityException e) {
                gDebug.error("Fail to start service " + intent.getComponent(), e);
                success = false;
            }
            if (callback != null) {
                callback.onResult(success);
            }
        };
        if (priority) {
            start.run();
        } else {
            mHandler.post(start);
        }
    }
}
