/*
 * Starts and stops the toolbar service, gated by the notification-toolbar setting. One
 * process-wide instance, bound to the application context, sends start requests through
 * ServiceLauncher, each with its own callback object. Results come back through the static entry
 * points at the bottom, which mostly just log them. Only the app-create path acts on failure:
 * after a 4-second main-thread delay it starts the service, and if that fails it sets a wake-up
 * alarm that retries 30 seconds later via retryStartToolbarService's checks.
 */
package xyz.fenvaria.messenger.shared.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import logging.Logger3;

import callback.ToolbarCallback;

import launcher.ServiceLauncher;

import app.listeners2.ViewActionRunnable;

import helpers.ToolbarCallbacks;

import xyz.fenvaria.messenger.shared.data.Settings;

public class QuickToolbarManager {
    @SuppressLint("StaticFieldLeak")
    private static volatile QuickToolbarManager gInstance;

    private static Logger3 gDebug = new Logger3("ToolbarManager");

    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // REQUEST CODE
    private static final int REQUEST_RETRY_START_TOOLBAR = 190603;

    /**
     * Only the first caller's context matters; later context arguments are ignored once the
     * instance exists.
     */
    public static QuickToolbarManager getInstance(Context context) {
        // Double-checked locking singleton pattern
        if (gInstance == null) {
            synchronized (QuickToolbarManager.class) {
                if (gInstance == null) {
                    gInstance = new QuickToolbarManager(context);
                }
            }
        }
        return gInstance;
    }

    private QuickToolbarManager(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public boolean isToolbarEnabled() {
        return Settings.INSTANCE.getSupportNotificationToolbar();
    }

    /**
     * The fixed request code and identical intent make every call yield the same PendingIntent, so
     * AlarmManager.set replaces a pending retry instead of stacking another. From Android O,
     * starting a service from the background needs the foreground-service variant.
     */
    private PendingIntent getRetryStartToolbarPendingIntent() {
        Intent startServiceIntent = new Intent(mAppContext, ToolbarService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(
                    mAppContext, REQUEST_RETRY_START_TOOLBAR,
                    startServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getService(
                mAppContext, REQUEST_RETRY_START_TOOLBAR,
                startServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void startToolbarServiceOnAppCreateIfNeeded() {
        // The delay is 8 * 500 = 4000 ms. The setting is not checked here but when the delayed
        // step runs, so its value at that moment decides.
        mHandler.postDelayed(new ViewActionRunnable(this, 5), 8 * 500L);
    }

    // Runs after the startup delay
    private void startToolbarServiceOnAppCreate() {
        if (!Settings.INSTANCE.getSupportNotificationToolbar()) {
            return;
        }

        final Intent startServiceIntent = new Intent(mAppContext, ToolbarService.class);
        // Same start call as the other paths except for the callback, which routes the result back
        // to onAppCreateToolbarResult for this instance.
        ServiceLauncher.getInstance(mAppContext).startService(startServiceIntent, true, false, new ToolbarCallback(this, 14));
    }

    private void onAppCreateToolbarResult(boolean success) {
        gDebug.debug("startToolbarServiceOnAppCreateIfNeeded, success: " + success);
        if (!success) {
            AlarmManager alarmManager = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);
            // The retry fires 30 s after now in wall-clock time, and RTC_WAKEUP wakes the device.
            // If no AlarmManager is returned, no retry is scheduled.
            final long retryTime = System.currentTimeMillis() + 30000;
            // setup alarm to retry
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, retryTime, getRetryStartToolbarPendingIntent());
            }
        }
    }

    public void retryStartToolbarService() {
        // The setting is checked again so that disabling the toolbar before the alarm fires
        // cancels the retry.
        if (!Settings.INSTANCE.getSupportNotificationToolbar()) {
            return;
        }
        final Intent startServiceIntent = new Intent(mAppContext, ToolbarService.class);
        ServiceLauncher.getInstance(mAppContext).startService(startServiceIntent, true, false, ToolbarCallbacks.RETRY);
    }

    private static void logRetryResult(boolean success) {
        gDebug.debug("retryStartToolbarService, success: " + success);
    }

    public void startToolbarServiceOnAppOpenIfNeeded() {
        if (!Settings.INSTANCE.getSupportNotificationToolbar()) {
            return;
        }

        startToolbarServiceOnAppOpen();
    }

    /**
     * Skips the settings check; callers that need it go through
     * startToolbarServiceOnAppOpenIfNeeded.
     */
    public void startToolbarServiceOnAppOpen() {
        final Intent startServiceIntent = new Intent(mAppContext, ToolbarService.class);
        ServiceLauncher.getInstance(mAppContext).startService(startServiceIntent, true, false, ToolbarCallbacks.START);
    }

    private static void logAppOpenResult(boolean success) {
        gDebug.debug("startToolbarServiceOnAppOpenIfNeeded, success: " + success);
    }

    public void startToolbarServiceWithPriorityIfNeeded() {
        gDebug.debug("==> startToolbarServiceWithPriorityIfNeeded");
        if (!Settings.INSTANCE.getSupportNotificationToolbar()) {
            gDebug.debug("Toolbar is not enabled, no need to start service");
            return;
        }
        final Intent startServiceIntent = new Intent(mAppContext, ToolbarService.class);
        // Differs from the other start paths only in passing true as the third argument, and in
        // its callback.
        ServiceLauncher.getInstance(mAppContext).startService(startServiceIntent, true, true, ToolbarCallbacks.PRIORITY_START);
    }

    private static void logPriorityResult(boolean success) {
        gDebug.debug("start toolbar service with priority, success: " + success);
    }

    public void stop() {
        // Stopping ignores the setting, so it works even after the toolbar has been disabled.
        ToolbarService.Companion.onStartOrStop(mAppContext, false);
    }

    // Entry points for the callback classes
    public static void notifyPriorityStartResult(boolean success) {
        logPriorityResult(success);
    }

    /**
     * Static so callback code can run the instance's private app-create step; the caller must pass
     * a non-null manager.
     */
    public static void runViewAction(QuickToolbarManager manager) {
        manager.startToolbarServiceOnAppCreate();
    }

    public static void notifyAppCreateResult(QuickToolbarManager manager, boolean success) {
        manager.onAppCreateToolbarResult(success);
    }

    public static void notifyAppOpenResult(boolean success) {
        logAppOpenResult(success);
    }

    public static void notifyRetryResult(boolean success) {
        logRetryResult(success);
    }
}
