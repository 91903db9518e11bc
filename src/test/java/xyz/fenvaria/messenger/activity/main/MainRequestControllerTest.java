/*
 * Checks the prompts the main page raises depending on how often it has been entered: an
 * overlay-permission prompt on the second entry, and on later entries a rating prompt and then a
 * battery prompt, both shown when the user comes back to the list from a conversation. Each test
 * seeds the stored entry count through AppConfig, builds AppMainActivity with Robolectric and lets
 * the main looper run. It then finds each dialog by its fragment tag and clicks one of its
 * buttons. The @Before step runs first for every test and stores the first-start preference as
 * false.
 */
package xyz.fenvaria.messenger.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welvelix.messageone.feature.main.AppMainActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import appconfig.AppConfig;
import helper.ConversationFileHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * Tests share the Robolectric application, whose preferences carry the entry count and the prompt
 * counters between the steps of one test.
 */
public class MainRequestControllerTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pastFirstStart() {
        // Written before any activity is built, so each launch below already reads the first-start
        // flag as false.
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_first_start), false);
    }

    /** The prompt shown on the main page, half a second after it was decided. */
    private static DialogFragment prompt(AppMainActivity main, String tag) {
        // The condition is never true, so this always idles the full 600 ms: the 500 ms delay plus
        // a 100 ms margin.
        idleUntil(() -> false, 600);
        // Returns null when no fragment with that tag was added, which the negative checks rely
        // on.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void press(DialogFragment prompt, int button) {
        ((AlertDialog) prompt.getDialog()).getButton(button).performClick();
        // Runs what the click posted, such as starting an activity or dismissing the dialog,
        // before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user opens a conversation from the list and goes back to the list. */
    private static void returnHomeFromAConversation(ActivityController<AppMainActivity> page, long conversationId) {
        AppMainActivity main = page.get();
        // Opens the conversation through the list fragment, as a tap on a row would, so that the
        // back press below returns to the list.
        main.getNavController().getConversationListFragment().openConversation(DataSource.INSTANCE.getConversation(main, conversationId));
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        // Gives the return to the list 500 ms to run anything it schedules, before the caller
        // looks for a prompt.
        idleUntil(() -> false, 500);
    }

    @Test
    public void overlayPromptOnTheSecondEntryAtMostOnceADay() {
        // Turns the remote flag on through its default, since no fetched value is set in the test.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("app_AskEnableQuickSmsPopupDialog", true));
        // A stored count of 1 before launch makes this launch the second entry that the test name
        // targets.
        AppConfig.INSTANCE.setMainPageEnterCount(app, 1);
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        DialogFragment prompt = prompt(main, "RequestFloatingDialogFragment");
        assertNotNull(prompt);
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        // The positive button leads to the system screen where the user can allow drawing over
        // other apps.
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        // The shown-times counter goes from 0 to 1 with this first showing.
        assertEquals(1, ConversationFileHelper.getShowRequestFloatingDialogTimes(app));

        main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // A second launch straight after finds no prompt, the once-a-day limit that the test name
        // states.
        assertNull(prompt(main, "RequestFloatingDialogFragment"));
    }

    @Test
    public void laterEntriesAskForARatingThenForBatteryOnReturnsHome() {
        // The conversation exists so that returnHomeFromAConversation has something to open.
        long conversation = DataSource.INSTANCE.createConversation("+15550101", app);
        // A count of 3 places the launch past the entry that raises the overlay prompt.
        AppConfig.INSTANCE.setMainPageEnterCount(app, 3);
        ActivityController<AppMainActivity> page = Robolectric.buildActivity(AppMainActivity.class).setup();
        AppMainActivity main = page.get();

        returnHomeFromAConversation(page, conversation);
        DialogFragment rate = prompt(main, "RateDialogFragment");
        assertNotNull(rate);
        assertEquals(1, ConversationFileHelper.getRequestRateDialogTimes(app));
        // Clears earlier launches so that the next started activity is the one the negative button
        // starts.
        shadowOf(app).clearNextStartedActivities();
        press(rate, DialogInterface.BUTTON_NEGATIVE);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT: a mailto intent whose first recipient
        // is the support address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        returnHomeFromAConversation(page, conversation);
        // Two more returns are made before the battery prompt is looked for.
        returnHomeFromAConversation(page, conversation);
        DialogFragment battery = prompt(main, "RequestBatteryDialog");
        assertNotNull(battery);
        press(battery, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.getAction());
        // 257 is the request code the test expects for the battery-optimisation request.
        assertEquals(257, request.requestCode);
    }

    @Test
    public void ratingIsAskedForAtMostTwice() {
        long conversation = DataSource.INSTANCE.createConversation("+15550101", app);
        AppConfig.INSTANCE.setMainPageEnterCount(app, 3);
        // Writes the rate counter straight into the "app_config" preferences at 2, with mode 0
        // being MODE_PRIVATE, so the cap is already reached.
        app.getSharedPreferences("app_config", 0).edit().putLong("request_rate_dialog_times", 2).commit();
        ActivityController<AppMainActivity> page = Robolectric.buildActivity(AppMainActivity.class).setup();
        returnHomeFromAConversation(page, conversation);
        // With the counter already at 2, a return home raises no third rating prompt.
        assertNull(prompt(page.get(), "RateDialogFragment"));
    }
}
