package update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.welvelix.common.appupdate.model.LatestVersionInfo;

import logging.Logger3;
import prefs.ConfigPreferences;
import remoteconfig.AppSettings;
import remoteconfig.ConfigJson;
import updateconfig.AppUpdateConfig;
import xyz.fenvaria.messenger.R;

/**
 * Knows the newest version that remote config announces ("com_LatestVersionInfo") and whether it
 * is newer than the installed one; announces a new version through its callback.
 */
public final class UpdateManager {
    public static final Logger3 logger = new Logger3("UpdateManager");

    private static volatile UpdateManager instance;

    @SuppressLint("StaticFieldLeak")
    public Context context;
    public AppUpdateConfig config;
    public UpdateCallback callback;
    /** The newest version announced; null until checkUpdate found one. */
    public LatestVersionInfo latestVersionInfo;
    /** The update screens' own values (skipped version, last dialog time). */
    public final ConfigPreferences configProxy = new ConfigPreferences("app_update");

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /** Reads the newest version from remote config; tells the callback when it is new. */
    public void checkUpdate() {
        AppSettings appSettings = AppSettings.getInstance();
        ConfigJson json = appSettings.getJsonObject(appSettings.getKey("com_LatestVersionInfo"), null);
        latestVersionInfo = json == null ? null : LatestVersionInfo.fromJson(json.json);
        logger.debug("checkUpdate, latest version: " + (latestVersionInfo == null ? null : latestVersionInfo.versionCode));
        if (hasNewVersion() && callback != null) {
            callback.onNewVersion(latestVersionInfo);
        }
    }

    public boolean isReady() {
        return latestVersionInfo != null;
    }

    /** The installed version; null when the package can't be read. */
    public PackageInfo getCurrentVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            logger.error(null, e);
            return null;
        }
    }

    public boolean hasNewVersion() {
        PackageInfo current = context == null ? null : getCurrentVersion();
        return latestVersionInfo != null && current != null && latestVersionInfo.versionCode > current.versionCode;
    }

    /** Whether Play can update the app in place: it was installed from Google Play. */
    public boolean canUpdateInApp() {
        return context != null && "com.android.vending".equals(
                context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public boolean canShowUpdateDialog() {
        return isReady() && hasNewVersion();
    }

    /**
     * Hears about a new version. Without an activity (the app-wide callback) it posts the update
     * notification, which opens the version's link, or the app's market page when it has none.
     */
    public class UpdateCallback {
        public final Activity activity;

        public UpdateCallback(Activity activity) {
            this.activity = activity;
        }

        public void onNewVersion(LatestVersionInfo info) {
            if (activity != null || config == null) {
                return;
            }
            String link = TextUtils.isEmpty(info.url) ? "market://details?id=" + context.getPackageName() : info.url;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, config.notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(config.channelId,
                        context.getString(R.string.app_update_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, config.channelId)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setColor(config.notificationColor)
                    .setContentTitle(context.getString(R.string.app_update_title))
                    .setContentText(TextUtils.isEmpty(info.description) ? info.versionName : info.description)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            if (config.bannerResId != 0) {
                builder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(BitmapFactory.decodeResource(context.getResources(), config.bannerResId)));
            }
            try {
                NotificationManagerCompat.from(context).notify(config.notificationId, builder.build());
            } catch (SecurityException e) {
                logger.warn("No permission to post the update notification", e);
            }
        }
    }
}
