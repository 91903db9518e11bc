/*
 * Checks the analysis screen's launch and usage lists, its privacy policy link, and the exit
 * report's total. Two apps are installed and stored on the social page, Chat app's launch count is
 * raised to 3 in the database, and daily usage stats are fed to the shadow UsageStatsManager for
 * both apps and for a third app that is not on the page. The analysis screen is opened through the
 * social page's second title bar button, and the policy screen through its link, each built from
 * the intent the previous screen started. The exit report is built last and is expected to total
 * only the two social apps.
 */
package com.welvelix.social.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.social.main.db.AppDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import model.AppUsageRecord;
import xyz.fenvaria.messenger.R;

public class AppAnalysisActivityTest extends SocialTestCase {
    private static final long MINUTE = 60_000L;

    /** The device counted this much time in the app over the last hours. */
    public static void usedFor(Context context, String packageName, long time) {
        // The entry spans from 120 minutes before now to one minute before now, so it lies in the
        // recent past when the screens query usage.
        long now = System.currentTimeMillis();
        // Each call adds one UsageStats entry for the daily interval, with time as the package's
        // total foreground time in milliseconds.
        shadowOf(context.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now - 120 * MINUTE).setLastTimeStamp(now - MINUTE)
                        .setTotalTimeInForeground(time).build());
    }

    @Test
    public void theAnalysisShowsLaunchesAndTimeOfTheSocialAppsAndTheExitReportTheirTotal() {
        Context context = RuntimeEnvironment.getApplication();
        installApp(context, "com.chat.app", "Chat app");
        installApp(context, "com.photo.app", "Photo app");
        addToSocialPage(context, "com.photo.app", "Photo app");
        addToSocialPage(context, "com.chat.app", "Chat app");
        // Try-with-resources closes this database handle before any screen opens its own.
        try (AppDatabase database = new AppDatabase(context)) {
            // Photo app was added first, so index 1 is Chat app; the launches list below expects
            // it to show 3.
            AppUsageRecord chat = database.getAppRecords().get(1);
            chat.launchCount = 3;
            database.updateAppRecord(chat);
        }
        usedFor(context, "com.chat.app", 65 * MINUTE);
        usedFor(context, "com.photo.app", 12 * MINUTE);
        // com.game.app is not stored on the social page, so its 30 minutes should appear in
        // neither list nor the report's total.
        usedFor(context, "com.game.app", 30 * MINUTE);

        SocialMainActivity social = Robolectric.buildActivity(SocialMainActivity.class).setup().get();
        // Title bar item 1 opens the analysis screen; its listener is called directly with that
        // item and position 1.
        social.titleBar.items.get(1).listener.onButtonClick(social.titleBar, social.titleBar.items.get(1), 1);
        Intent intent = shadowOf(social).getNextStartedActivity();
        AppAnalysisActivity analysis = Robolectric.buildActivity(AppAnalysisActivity.class, intent).setup().get();
        RecyclerView launches = analysis.findViewById(R.id.rv_app_launches);
        RecyclerView usage = analysis.findViewById(R.id.rv_app_usage);
        assertTrue(idleUntil(() -> launches.getChildCount() == 2 && usage.getChildCount() == 2, 1000));
        // Launch rows read "name count"; Chat app with 3 comes before Photo app with 0.
        assertEquals("Chat app 3", row(launches, 0));
        assertEquals("Photo app 0", row(launches, 1));
        // 65 minutes is shown as "1 h 5 min" and 12 minutes as "12 min"; the app with more time
        // comes first here too.
        assertEquals("Chat app 1 h 5 min", row(usage, 0));
        assertEquals("Photo app 12 min", row(usage, 1));

        analysis.findViewById(R.id.tv_privacy_policy).performClick();
        Intent policyIntent = shadowOf(analysis).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policyIntent.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, policyIntent).setup().get();
        // The shadow WebView records the last URL passed to it, which should be the fixed policy
        // page.
        assertEquals("https://support.example/privacy_policy.html", shadowOf((WebView) policy.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
        policy.findViewById(R.id.iv_close).performClick();
        assertTrue(policy.isFinishing());
        analysis.findViewById(R.id.iv_close).performClick();
        assertTrue(analysis.isFinishing());

        ExitReportActivity report = Robolectric.buildActivity(ExitReportActivity.class).setup().get();
        // The report fills its text asynchronously, so up to 3000 ms are allowed for any text to
        // appear.
        assertTrue(idleUntil(() -> report.usageTextView.getText().length() > 0, 3000));
        // The total is 65 + 12 = 77 minutes, shown as "1 h 17 min"; the 30 minutes of com.game.app
        // are left out.
        assertEquals("Today you spent 1 h 17 min in your social apps", report.usageTextView.getText().toString());
    }

    /**
     * Joins the name label and the time-or-usage label with one space, for example "Chat app" and
     * "3" give "Chat app 3".
     */
    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_app_name)).getText() + " "
                + ((TextView) list.getChildAt(position).findViewById(R.id.tv_app_time_or_usage)).getText();
    }
}
