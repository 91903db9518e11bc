package xyz.fenvaria.messenger;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.facebook.internal.e_2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;
import license.AppLicenseConfig;
import license.LicenseConfig;
import remoteconfig.AppSettings;
import xyz.fenvaria.messenger.application.AdsAppDelegate;
import xyz.fenvaria.messenger.application.ApplicationDelegate;
import xyz.fenvaria.messenger.application.CommonAppDelegate;
import xyz.fenvaria.messenger.shared.service.QuickToolbarManager;

/**
 * The messenger's Application: the flavour sets the core config in onInitMessageCoreLib, then the
 * core delegates (update, ads) and the flavour's own run at each lifecycle point: create, upgrade,
 * remote config ready and refreshed. The quick-compose toolbar starts a little later when it is on.
 */
public abstract class MessengerApplication extends Application {
    private final List<ApplicationDelegate> delegates = new ArrayList<>();

    /** Sets the core config (com.facebook.internal.e_2.g) and the shared library up. */
    protected abstract void onInitMessageCoreLib();

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.builder().addIndex(new AppEventBusIndex()).installDefaultEventBus();
        AppThLogRegister.register();
        onInitMessageCoreLib();
        LicenseConfig.init(new AppLicenseConfig());
        delegates.add(new CommonAppDelegate());
        delegates.add(new AdsAppDelegate());
        List<ApplicationDelegate> appDelegates = e_2.g.getCallback().getApplicationDelegates();
        if (appDelegates != null) {
            delegates.addAll(appDelegates);
        }

        Analytics.getInstance().init(this);
        for (ApplicationDelegate delegate : delegates) {
            delegate.onCreate(this);
        }
        checkUpgrade();

        AppSettings appSettings = AppSettings.getInstance();
        appSettings.registerListener(new AppSettings.Listener() {
            @Override
            public void onRemoteConfigReady() {
                for (ApplicationDelegate delegate : delegates) {
                    delegate.onRemoteConfigReady(MessengerApplication.this);
                }
            }

            @Override
            public void onRemoteConfigRefreshed() {
                for (ApplicationDelegate delegate : delegates) {
                    delegate.onRemoteConfigRefreshed(MessengerApplication.this);
                }
            }
        });
        appSettings.init();
        QuickToolbarManager.getInstance(this).startToolbarServiceOnAppCreateIfNeeded();
    }

    /** Tells the delegates when the installed version differs from the one of the last start. */
    private void checkUpgrade() {
        int versionCode;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = (int) PackageInfoCompat.getLongVersionCode(info);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences("app_config", MODE_PRIVATE);
        int lastVersionCode = prefs.getInt("last_version_code", 0);
        if (lastVersionCode != versionCode) {
            if (lastVersionCode != 0) {
                for (ApplicationDelegate delegate : delegates) {
                    delegate.onUpgrade(this, lastVersionCode, versionCode);
                }
            }
            prefs.edit().putInt("last_version_code", versionCode).apply();
        }
    }
}
