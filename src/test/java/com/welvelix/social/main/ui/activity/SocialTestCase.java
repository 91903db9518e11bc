package com.welvelix.social.main.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.welvelix.social.main.db.AppDatabase;

import java.util.Collections;

import org.robolectric.shadows.ShadowPackageManager;

import model.AppUsageRecord;
import xyz.fenvaria.messenger.AppTestCase;

/** Base of the social module's tests: apps installed on the device and put on the social page. */
public abstract class SocialTestCase extends AppTestCase {
    /** An app the user installed, with its icon and a launcher entry. */
    protected static void installApp(Context context, String packageName, String label) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        pm.setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** An app the user put on the social page earlier. */
    protected static void addToSocialPage(Context context, String packageName, String label) {
        try (AppDatabase database = new AppDatabase(context)) {
            database.addAppRecords(Collections.singletonList(new AppUsageRecord(packageName, label)));
        }
    }
}
