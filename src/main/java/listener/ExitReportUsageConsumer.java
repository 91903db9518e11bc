/*
 * Consumes an AppUsageInfo, such as the one UsageStatsLoader emits, and shows its formatted usage
 * time in the activity's usageTextView. The value arrives as a raw Object and is cast.
 */
package listener;

import android.text.Html;

import com.welvelix.social.main.ui.activity.ExitReportActivity;

import io.reactivex.functions.Consumer;
import model.AppUsageInfo;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.util.TimeUtils;

public class ExitReportUsageConsumer implements Consumer {
    public final ExitReportActivity activity;

    public ExitReportUsageConsumer(ExitReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object ob1) throws Exception {
        AppUsageInfo appUsage = (AppUsageInfo) ob1;
        // The check keeps a result that arrives late from touching a screen that is already
        // closing.
        if (this.activity.isFinishing()) {
            return;
        }
        // A null value leaves the text unchanged.
        if (appUsage != null) {
            String usageText = TimeUtils.formatDuration(this.activity, appUsage.usageTime);
            // The formatted duration is placed into a string resource, and Html.fromHtml renders
            // any markup that resource holds.
            this.activity.usageTextView.setText(
                Html.fromHtml(this.activity.getString(R.string.today_open_sns_apps_usage, usageText)));
        }
    }
}
