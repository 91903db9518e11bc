/*
 * Checks the social-apps list against records written straight into AppDatabase. Two apps are
 * added to the page, and their records are edited before SocialMainActivity is built, so the list
 * loads the edited values. The assertions cover the start-time label and each row's percent share
 * of launches. They also cover the repeat_count passed when a row is clicked and the shared
 * today_app_launch_times counter.
 */
package app.usage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.social.main.db.AppDatabase;
import com.welvelix.social.main.ui.activity.SocialMainActivity;
import com.welvelix.social.main.ui.activity.SocialTestCase;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import model.AppUsageRecord;
import xyz.fenvaria.messenger.R;

public class SocialAppAdapterTest extends SocialTestCase {
    @Test
    public void todaysLaunchesStartAgainOnANewDayAndRowsShowWhenAndWhatShare() {
        Context context = RuntimeEnvironment.getApplication();
        // Local midnight today; 50 minutes before it is 23:10 on the previous day, which the first
        // row shows as "Yesterday 23:10".
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        addToSocialPage(context, "com.chat.app", "Chat app");
        addToSocialPage(context, "com.photo.app", "Photo app");
        try (AppDatabase database = new AppDatabase(context)) {
            List<AppUsageRecord> records = database.getAppRecords();
            set(database, records.get(0), 2, 5, midnight.getTimeInMillis() - 50 * 60_000L);
            set(database, records.get(1), 1, 2, System.currentTimeMillis() - 1000);
        }
        SocialMainActivity page = Robolectric.buildActivity(SocialMainActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_social_apps);
        idleUntil(() -> list.getChildCount() == 2, 1000);
        assertEquals("Yesterday 23:10", text(list, 0, R.id.tv_start_time));
        // Shares come from launchCount: 2 of 3 launches shows 66% rather than 67%, and 1 of 3
        // shows 33%, so the percentage is cut down, not rounded.
        assertEquals("66%", text(list, 0, R.id.tv_percent_count));
        assertEquals("33%", text(list, 1, R.id.tv_percent_count));

        list.getChildAt(0).performClick();
        // Row 0 had a repeatCount of 5 but last launched yesterday, so its count starts again at
        // 1; row 1 last launched today and goes from 2 to 3.
        assertEquals(1, shadowOf(page).getNextStartedActivity().getIntExtra("repeat_count", 0));
        list.getChildAt(1).performClick();
        assertEquals(3, shadowOf(page).getNextStartedActivity().getIntExtra("repeat_count", 0));
        // Each of the two row clicks adds one to the daily launch counter in the "main"
        // preferences.
        assertEquals(2, context.getSharedPreferences("main", 0).getInt("today_app_launch_times", 0));
    }

    /**
     * Sets the launch total, today's repeat count and the last launch time on the record, then
     * saves it with updateAppRecord.
     */
    private static void set(AppDatabase database, AppUsageRecord record, int launches, int today, long last) {
        record.launchCount = launches;
        record.repeatCount = today;
        record.lastLaunchTime = last;
        database.updateAppRecord(record);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
