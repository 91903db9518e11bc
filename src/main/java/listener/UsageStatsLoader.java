/*
 * When an RxJava observer subscribes, builds an AppUsageInfo from system usage statistics, emits
 * it and completes. It queries UsageStatsManager from one day before now up to now.
 * UsageStatsController then fills the usage fields from the returned list.
 */
package listener;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.welvelix.social.main.ui.activity.ExitReportActivity;

import java.util.Calendar;
import java.util.List;

import controller.UsageStatsController;
import model.AppUsageInfo;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class UsageStatsLoader implements ObservableOnSubscribe<AppUsageInfo> {
    public final ExitReportActivity activity;

    public UsageStatsLoader(ExitReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<AppUsageInfo> emitter) {
        UsageStatsController controller = UsageStatsController.getInstance(this.activity.context);
        AppUsageInfo appUsage = new AppUsageInfo();
        Calendar calendar = Calendar.getInstance();
        // Stepping the calendar back one date gives the same clock time on the previous day as the
        // query start.
        calendar.add(Calendar.DATE, -1);
        UsageStatsManager usageStatsManager = (UsageStatsManager) controller.context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            appUsage = null;
            UsageStatsController.LOG.error("Fail to get UsageStatsManager", null);
        } else {
            // Interval 0 is UsageStatsManager.INTERVAL_DAILY, so the list holds daily buckets that
            // overlap the window.
            List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(0, calendar.getTimeInMillis(),
                    System.currentTimeMillis());
            controller.fillUsageInfo(controller.context, appUsage, usageStatsList);
        }
        if (appUsage == null) {
            return;
        }
        emitter.onNext(appUsage);
        emitter.onComplete();
    }
}
