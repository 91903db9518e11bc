/*
 * Checks how the main page handles the results of the activities it starts: the passcode lock that
 * guards the private box, and results from settings that open the private list or switch the page
 * into selection mode. Before each test the page is built with first start cleared, and the
 * recorded launches are emptied so that later getNextStartedActivity calls see only what the test
 * triggers. openLockedPrivateBox taps the private drawer item and checks that the lock screen was
 * started for a result. The test then feeds a result back through receiveResult with the returned
 * request.
 */
package xyz.fenvaria.messenger.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.PasscodeLockActivity;
import xyz.fenvaria.messenger.activity.PrivateActivity;
import xyz.fenvaria.messenger.shared.data.Settings;

public class MainResultHandlerTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh page is built for each test in openMainPage.
     */
    private AppMainActivity main;

    @Before
    public void openMainPage() {
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_first_start), false);
        main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // Drops the launches made during setup, so the assertions start from an empty record.
        shadowOf(app).clearNextStartedActivities();
    }

    private ShadowActivity.IntentForResult openLockedPrivateBox() {
        main.clickNavigationItem(R.id.drawer_private);
        ShadowActivity.IntentForResult lock = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PasscodeLockActivity.class.getName(), lock.intent.getComponent().getClassName());
        // 185 is the request code the lock screen is expected to be started with.
        assertEquals(185, lock.requestCode);
        // Cleared so that the private page started after an OK result is the next recorded launch.
        shadowOf(app).clearNextStartedActivities();
        return lock;
    }

    @Test
    public void lockedPrivateBoxOpensOnUnlockAndFallsBackToTheListOnCancel() {
        // The passcode is set so that the private box is locked and the lock screen is involved.
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_private_conversation_passcode), "1234");
        shadowOf(main).receiveResult(openLockedPrivateBox().intent, Activity.RESULT_OK, null);
        assertEquals(PrivateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The last-entry time is stored on unlock, and 0 is the default used when it is absent.
        assertTrue(Settings.INSTANCE.getSharedPrefs(app).getLong(app.getString(R.string.pref_private_conversation_passcode_last_entry), 0) > 0);
        idleUntil(() -> false, 300);
        // After 300 ms the drawer selection is back on the conversation list, although the private
        // page was opened.
        assertTrue(main.getNavView().getMenu().findItem(R.id.drawer_conversation).isChecked());

        // Switching to unread first makes the fallback on cancel visible as a change back to the
        // conversation item.
        main.clickNavigationItem(R.id.drawer_unread);
        shadowOf(main).receiveResult(openLockedPrivateBox().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(main.getNavView().getMenu().findItem(R.id.drawer_conversation).isChecked());
    }

    @Test
    public void settingsResultsOpenThePrivateListAndPrivateSelection() {
        // The handler is driven directly with a request code, a result code and null data, without
        // a real activity result.
        MainResultHandler handler = new MainResultHandler(main);
        // Request codes 187 and 190 are both expected to open the private list.
        for (int code : new int[] {187, 190}) {
            handler.handle(code, Activity.RESULT_OK, null);
            // Nothing is started at once; the private page starts only after the 100 ms idle
            // below.
            assertNull(shadowOf(app).getNextStartedActivity());
            idleUntil(() -> false, 100);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(PrivateActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue(opened.getBooleanExtra("is_from_setting", false));
        }
        // A cancelled result with code 187 starts nothing, even after the same delay.
        handler.handle(187, Activity.RESULT_CANCELED, null);
        idleUntil(() -> false, 100);
        assertNull(shadowOf(app).getNextStartedActivity());

        handler.handle(188, Activity.RESULT_OK, null);
        // Code 188 enters selection mode only after a delay: it is still off now and on after 300
        // ms, with the floating button hidden.
        assertFalse(main.getSelectedModel());
        idleUntil(() -> false, 300);
        assertTrue(main.getSelectedModel());
        assertTrue(main.getFab().isOrWillBeHidden());
    }
}
