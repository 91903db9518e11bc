/*
 * Sets up in-app updates when the application is created. UpdateManager is given notification
 * settings, a context and a callback, and the Play-based update controller is attached to the
 * process lifecycle. An update check runs at once if app settings are ready, and a settings
 * listener handles later checks.
 */
package xyz.fenvaria.messenger.application;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ProcessLifecycleOwner;



import com.welvelix.common.appupdate.UpdateByGPController;

import appupdate.UpdateEventListener;
import update.UpdateManager;

import updateconfig.AppUpdateConfig;

import util.PermissionUtils;

import remoteconfig.AppSettings;

import sms.messenger.mms.text.messaging.sns.R;

public class CommonAppDelegate implements ApplicationDelegate {
    private void initAppUpdate(Application application) {
        final UpdateManager updateManager = UpdateManager.getInstance();
        AppUpdateConfig appUpdateConfig = new AppUpdateConfig();
        final Context applicationContext = application.getApplicationContext();
        ContextCompat.getColor(application, R.color.transparent);
        appUpdateConfig.notificationColor = ContextCompat.getColor(application, xyz.fenvaria.messenger.shared.R.color.white);
        appUpdateConfig.channelId = "com_AppUpdateNotify";
        // Because this is non-zero, the version-code fallback below leaves the id at 1342.
        appUpdateConfig.notificationId = 1342;
        ContextCompat.getColor(application, xyz.fenvaria.messenger.R.color.colorPrimary);
        appUpdateConfig.bannerResId = xyz.fenvaria.messenger.R.drawable.pic_update_top_banner;
        // A zero id is replaced by the app's version code only when the package lookup returns a
        // result; otherwise it stays zero.
        if (appUpdateConfig.notificationId == 0) {
            PermissionUtils.PackageResult findPackage = PermissionUtils.findPackage(applicationContext, applicationContext.getPackageName());
            if (findPackage != null) {
                appUpdateConfig.notificationId = findPackage.versionCode;
            }
        }
        // The context, config and callback must be in place before checkUpdate runs below.
        updateManager.context = application.getApplicationContext();
        updateManager.config = appUpdateConfig;
        updateManager.callback = updateManager.new UpdateCallback(null);
        final UpdateByGPController updateByGPController = UpdateByGPController.getInstance();
        Context updateByGpContext = application.getApplicationContext();
        updateByGPController.context = updateByGpContext;
        // Observing the process lifecycle lets the controller react to the app moving between
        // foreground and background.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(updateByGPController);
        // Checks now only if settings have already loaded; the listener registered next is added
        // in either case, so later settings updates can still reach UpdateManager.
        if (AppSettings.getInstance().ready) {
            updateManager.checkUpdate();
        }
        AppSettings.getInstance().registerListener(new UpdateEventListener(updateManager));
    }

    @Override
    public void onCreate(@NonNull final Application application) {
        // Runs the interface's default onCreate before the update setup.
        ApplicationDelegate.super.onCreate(application);
        initAppUpdate(application);
    }
}
