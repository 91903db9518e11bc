/*
 * Checks the help-and-feedback page opened from the settings list. Its battery row starts the
 * system battery-optimisation request for a result, its email row starts a compose intent
 * addressed to one support address, and its Twitter row starts a view intent on that host.
 */
package xyz.fenvaria.messenger.fragment.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import xyz.fenvaria.messenger.R;

public class HelpAndFeedbackSettingFragmentTest extends SettingsPageTestCase {

    @Test
    public void rowsOpenBatteryOptimisationEmailAndTwitter() {
        openPage(R.string.settings_help, HelpAndFeedbackSettingFragment.class);

        clickText(R.string.turn_off_battery_optimization);
        // The battery request is read from the for-result queue, while the email and Twitter
        // intents are read from the plain started-activity queue.
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
        clickText(R.string.email);
        Intent email = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        clickText(R.string.twitter);
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("twitter.com", web.getData().getHost());
    }
}
