/*
 * Totals how long the user spent in the apps they track, using Android's usage stats. One
 * instance, built around the application context, serves all callers. fillUsageInfo adds to a
 * running total the foreground time of each stats entry whose package appears among the records
 * stored in AppDatabase. getUsageItems queries the last day itself and returns per-app totals,
 * largest first, folded so the row count never exceeds the color palette's length.
 */
package controller;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.welvelix.social.main.db.AppDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import color.ColorPalette;
import logging.Logger3;
import model.AppUsageInfo;
import model.AppUsageItem;
import model.AppUsageRecord;

/** Time spent in the user's social apps, from the device's usage stats. */
public final class UsageStatsController {
    public static final Logger3 LOG = Logger3.forClass(UsageStatsController.class);
    /**
     * Created on the first getInstance call. Contexts passed in later calls are ignored.
     */
    private static UsageStatsController instance;

    public final Context context;

    private UsageStatsController(Context context) {
        this.context = context;
    }

    public static synchronized UsageStatsController getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context stops the long-lived singleton from holding on to an
            // activity.
            instance = new UsageStatsController(context.getApplicationContext());
        }
        return instance;
    }

    /** Adds the foreground time of the user's social apps in stats to info. */
    public void fillUsageInfo(Context context, AppUsageInfo info, List<UsageStats> stats) {
        Set<String> packages = new HashSet<>();
        // try-with-resources closes the database even if reading the records throws.
        try (AppDatabase database = new AppDatabase(context)) {
            for (AppUsageRecord record : database.getAppRecords()) {
                packages.add(record.packageName);
            }
        }
        for (UsageStats usage : stats) {
            if (packages.contains(usage.getPackageName())) {
                // Adds to whatever info already holds; nothing resets it. Two stats entries for
                // one package both count.
                info.usageTime += usage.getTotalTimeInForeground();
            }
        }
    }

    /**
     * Time spent in each of the apps over the last day, most first; past the palette's size the
     * rest make one row with no package.
     */
    public List<AppUsageItem> getUsageItems(List<AppUsageRecord> records) {
        // Seeding every tracked package with 0 gives each one a row even with no usage. Packages
        // not seeded are skipped at the lookup below. Duplicate package names collapse into one
        // key.
        Map<String, Long> times = new HashMap<>();
        for (AppUsageRecord record : records) {
            times.put(record.packageName, 0L);
        }
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // The window runs from this moment yesterday to now. Daily buckets that overlap it may
        // both be returned, and each one's time is added.
        calendar.add(Calendar.DATE, -1);
        for (UsageStats usage : manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                calendar.getTimeInMillis(), System.currentTimeMillis())) {
            Long time = times.get(usage.getPackageName());
            if (time != null) {
                times.put(usage.getPackageName(), time + usage.getTotalTimeInForeground());
            }
        }
        List<AppUsageItem> items = new ArrayList<>();
        for (Map.Entry<String, Long> entry : times.entrySet()) {
            items.add(new AppUsageItem(entry.getKey(), entry.getValue()));
        }
        // Sorts longest first. Ties keep the HashMap's iteration order, which is not fixed.
        items.sort((a, b) -> Long.compare(b.usageTime, a.usageTime));
        int max = ColorPalette.colors.length;
        // For example, with a palette of 5 colors and 7 items: items 0 to 3 are kept, items 4 to 6
        // are summed into one row with a null package, and the result has 5 rows.
        if (items.size() > max) {
            long other = 0;
            for (AppUsageItem item : items.subList(max - 1, items.size())) {
                other += item.usageTime;
            }
            // Copied because subList is only a view of the list being replaced.
            items = new ArrayList<>(items.subList(0, max - 1));
            items.add(new AppUsageItem(null, other));
        }
        return items;
    }
}
