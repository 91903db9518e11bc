/*
 * Checks when the notification toolbar service gets started: four seconds after launch, when the
 * main activity is set up, and by an alarm after a start was refused. Each case needs the toolbar
 * preference turned on. Each start is seen as the next service intent recorded by the Robolectric
 * application shadow.
 */
package xyz.fenvaria.messenger.shared.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import callback.ToolbarCallback;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;

public class QuickToolbarManagerTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the recorded start off the queue, so a later call checks a new start.
     */
    private void assertToolbarStarted() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ToolbarService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void startsFourSecondsAfterLaunchWhenOn() {
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_notification_toolbar), true);
        // At 3.9 s nothing may have started yet; the next 0.2 s crosses the 4 s mark.
        idleUntil(() -> false, 3_900);
        assertNull(shadowOf(app).peekNextStartedService());
        idleUntil(() -> false, 200);
        assertToolbarStarted();
    }

    @Test
    public void mainPageStartsItWhenOn() {
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_first_start), false);
        Robolectric.buildActivity(AppMainActivity.class).setup();
        // With the toolbar preference still off, setting up the main page must start no service.
        assertNull(shadowOf(app).peekNextStartedService());
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_notification_toolbar), true);
        Robolectric.buildActivity(AppMainActivity.class).setup();
        assertToolbarStarted();
    }

    @Test
    public void refusedStartIsRetriedThirtySecondsLater() {
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_notification_toolbar), true);
        // Reports a refused start straight to the result callback, so the retry path runs without
        // a real start attempt.
        new ToolbarCallback(QuickToolbarManager.getInstance(app), 14).onResult(false);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm retry = alarms.peekNextScheduledAlarm();
        // The delay is measured on the wall clock after the alarm was scheduled, so it lands just
        // under 30,000 ms; the lower bound allows up to a second of test time in between.
        long inMs = retry.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(inMs > 29_000 && inMs <= 30_000);
        // Firing the alarm by hand must lead to the toolbar service being started.
        alarms.fireAlarm(retry);
        assertToolbarStarted();
    }
}
