/*
 * Opens the settings list from the drawer and checks that each of six page titles appears in the
 * window. It also checks that starting the main screen with the action
 * "action_jump_toolbar_setting" leads to SettingsActivity with the advanced settings fragment in
 * its container. openSettings, findText and the settings field come from SettingsPageTestCase.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.fragment.settings.AdvanceFutureSettingFragment;
import xyz.fenvaria.messenger.fragment.settings.SettingsPageTestCase;
import xyz.fenvaria.messenger.shared.data.Settings;

public class SettingsActivityTest extends SettingsPageTestCase {

    @Test
    public void theDrawerOpensTheSettingsListWithEveryPage() {
        openSettings();
        for (int page : new int[]{R.string.settings_chat, R.string.settings_notifications, R.string.settings_mms,
                R.string.settings_private, R.string.settings_advanced, R.string.settings_help}) {
            // Each page title is searched for across the whole window's view tree.
            findText(settings.getWindow().getDecorView(), settings.getString(page));
        }
    }

    @Test
    public void theToolbarJumpOpensTheAdvancedPage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The first-start preference is cleared so the main screen launches as it would on a later
        // start.
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_first_start), false);
        Robolectric.buildActivity(AppMainActivity.class,
                new Intent(app, AppMainActivity.class).setAction("action_jump_toolbar_setting")).setup();
        // Main may start other activities first, so started intents are drained until one targets
        // SettingsActivity. If the queue runs out first, next becomes null and the loop throws.
        Intent next = shadowOf(app).getNextStartedActivity();
        while (!SettingsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container)
                instanceof AdvanceFutureSettingFragment);
    }
}
