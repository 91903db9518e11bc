/*
 * Completes a Play in-app update whose download has already finished, checked each time the
 * observed lifecycle reaches onStart. A lazily created singleton holds the context and, once made,
 * the AppUpdateManager. The context must be set before onStart does anything.
 */
package com.welvelix.common.appupdate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.InstallStatus;

import java.lang.ref.WeakReference;

import logging.Logger3;

/**
 * Play in-app update: observes the app's process; each time the app comes to the foreground it
 * installs an update that Play finished downloading meanwhile.
 */
public final class UpdateByGPController implements DefaultLifecycleObserver {
    public static final Logger3 logger = new Logger3("UpdateByGPController");

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile UpdateByGPController instance;

    @SuppressLint("StaticFieldLeak")
    public Context context;
    /** The activity an update flow was started from. */
    public WeakReference<Activity> activityRef;
    public AppUpdateManager appUpdateManager;

    public static UpdateByGPController getInstance() {
        // The outer check skips the lock once the instance exists; the inner one keeps two threads
        // that both passed it from making two.
        if (instance == null) {
            synchronized (UpdateByGPController.class) {
                if (instance == null) {
                    instance = new UpdateByGPController();
                }
            }
        }
        return instance;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // Until a caller sets context, onStart returns early and creates no manager.
        if (context == null) {
            return;
        }
        // Created on the first onStart that has a context, then reused.
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(context);
        }
        // The listener completes through the same manager that reported the status.
        AppUpdateManager manager = appUpdateManager;
        manager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // Only DOWNLOADED starts the install; any other status waits for a later onStart.
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                logger.info("Update downloaded, complete it");
                manager.completeUpdate();
            }
        });
    }
}
