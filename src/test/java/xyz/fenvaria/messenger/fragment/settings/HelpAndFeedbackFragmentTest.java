/*
 * Checks that the help page opened from the main page's drawer sends its three rows to outside
 * screens: an email compose intent, a web view of a Twitter address, and the system
 * battery-optimisation request, which is started for a result. The main page is built with the
 * first-start flag already stored as false. The drawer item is then run and the main looper idled,
 * so the fragment transaction is complete before the page is looked up by its tag.
 */
package xyz.fenvaria.messenger.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;

public class HelpAndFeedbackFragmentTest extends AppTestCase {

    @Test
    public void theDrawersHelpPageOpensEmailTwitterAndBatteryOptimisation() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_first_start), false);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        main.getNavView().getMenu().performIdentifierAction(R.id.drawer_help_and_feedback, 0);
        SettingsPageTestCase.idle();
        HelpAndFeedbackFragment page = (HelpAndFeedbackFragment) main.getSupportFragmentManager()
                .findFragmentByTag("HelpAndFeedbackFragment");
        // Intents the main page started on its own are drained first, so each later
        // getNextStartedActivity returns the one made by the tested click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the main page's own start-up screens
        }

        page.findPreference(app.getString(R.string.pref_help_email)).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());
        page.findPreference(app.getString(R.string.pref_help_twitter)).performClick();
        assertEquals("twitter.com", shadowOf(main).getNextStartedActivity().getData().getHost());
        page.findPreference(app.getString(R.string.pref_help_battery_optimization)).performClick();
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }
}
