/*
 * Drives the passcode screen in its two modes by typing into the passcode field and tapping OK.
 * The "type" extra selects the mode. Setup needs the same code twice, then stores it in Settings
 * and starts the security screen. Verify finishes with RESULT_OK on a match, and the main screen
 * turns that result into opening the private box. Five wrong entries disable OK until enough
 * main-looper time has passed, and that lockout also carries over when the activity is recreated.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.welvelix.messageone.feature.main.AppMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;

public class PasscodeLockActivityTest extends AppTestCase {

    /**
     * One call is one attempt, just as a user would make it: fill the field, then click OK. Setup
     * therefore takes two calls, one for the entry and one for the confirmation.
     */
    private static void enter(Activity lock, String code) {
        ((EditText) lock.findViewById(R.id.et_passcode)).setText(code);
        lock.findViewById(R.id.tv_passcode_ok).performClick();
    }

    @Test
    public void aPasscodeSetUpThenEnteredOpensThePrivateBox() {
        Intent setupIntent = new Intent().putExtra("type", PasscodeLockActivity.LockActionType.Setup);
        PasscodeLockActivity setup = Robolectric.buildActivity(PasscodeLockActivity.class,
                setupIntent.setClassName("xyz.fenvaria.messenger", PasscodeLockActivity.class.getName())).setup().get();
        enter(setup, "2580");
        enter(setup, "2580");
        // The passcode is stored only after the second, matching entry, and the security screen is
        // the next activity started.
        assertEquals("2580", Settings.INSTANCE.getPrivateConversationsPasscode());
        assertNotNull(nextStarted(setup, SetSecurityActivity.class));

        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // Once a passcode exists, the private drawer item opens the verify screen instead of the
        // box. The returned intent is used both to build that screen and to hand its result back.
        main.getNavView().getMenu().performIdentifierAction(R.id.drawer_private, 0);
        Intent verifyIntent = nextStarted(main, PasscodeLockActivity.class);
        PasscodeLockActivity verify = Robolectric.buildActivity(PasscodeLockActivity.class, verifyIntent).setup().get();
        enter(verify, "2580");
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Robolectric does not pass results between activities by itself, so the test delivers
        // RESULT_OK to main by hand. Only after that does main start PrivateActivity.
        shadowOf(main).receiveResult(verifyIntent, Activity.RESULT_OK, null);
        assertNotNull(nextStarted(main, PrivateActivity.class));
    }

    @Test
    public void setupNeedsTwoEqualEntriesAndVerifyLocksAfterFiveWrongOnes() {
        Intent setupIntent = new Intent().putExtra("type", PasscodeLockActivity.LockActionType.Setup)
                .setClassName("xyz.fenvaria.messenger", PasscodeLockActivity.class.getName());
        PasscodeLockActivity setup = Robolectric.buildActivity(PasscodeLockActivity.class, setupIntent).setup().get();
        enter(setup, "1111");
        // "1111" followed by "2222" is a mismatch: the screen shows a toast and stores nothing.
        enter(setup, "2222");
        assertEquals(setup.getString(R.string.passcode_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Settings.INSTANCE.getPrivateConversationsPasscode());
        // After a mismatch, a new matching pair is accepted. So the mismatch puts setup back to
        // waiting for a first entry.
        enter(setup, "1111");
        enter(setup, "1111");

        Intent verifyIntent = new Intent().putExtra("type", PasscodeLockActivity.LockActionType.Verify)
                .setClassName("xyz.fenvaria.messenger", PasscodeLockActivity.class.getName());
        PasscodeLockActivity verify = Robolectric.buildActivity(PasscodeLockActivity.class, verifyIntent).setup().get();
        // The fifth wrong attempt shows the passcode_wrong toast and disables the OK view.
        for (int i = 0; i < 5; i++) {
            enter(verify, "9999");
        }
        assertEquals(verify.getString(R.string.passcode_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(verify.findViewById(R.id.tv_passcode_ok).isEnabled());
        enter(verify, "1111");
        // During the lockout, even the stored code does not finish the screen.
        assertFalse(verify.isFinishing());
        // Advancing the paused main looper by 31 seconds is enough to end the lockout. OK is
        // re-enabled and the title goes back to passcode_enter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(verify.findViewById(R.id.tv_passcode_ok).isEnabled());
        assertEquals(verify.getString(R.string.passcode_enter),
                ((TextView) verify.findViewById(R.id.tv_passcode_title)).getText().toString());
        enter(verify, "1111");
        assertTrue(verify.isFinishing());
    }

    @Test
    public void theLockoutAfterFiveWrongPasscodesLastsThroughARotation() {
        Intent setupIntent = new Intent().putExtra("type", PasscodeLockActivity.LockActionType.Setup)
                .setClassName("xyz.fenvaria.messenger", PasscodeLockActivity.class.getName());
        PasscodeLockActivity setup = Robolectric.buildActivity(PasscodeLockActivity.class, setupIntent).setup().get();
        enter(setup, "1111");
        enter(setup, "1111");

        Intent verifyIntent = new Intent().putExtra("type", PasscodeLockActivity.LockActionType.Verify)
                .setClassName("xyz.fenvaria.messenger", PasscodeLockActivity.class.getName());
        ActivityController<PasscodeLockActivity> controller =
                Robolectric.buildActivity(PasscodeLockActivity.class, verifyIntent).setup();
        for (int i = 0; i < 5; i++) {
            enter(controller.get(), "9999");
        }
        // recreate() tears the activity down and rebuilds it as a rotation would. The new instance
        // must still be locked, so the lockout cannot live only in the old instance.
        PasscodeLockActivity rotated = controller.recreate().get();
        assertFalse(rotated.findViewById(R.id.tv_passcode_ok).isEnabled());
        // The test compares literal English text here, so it depends on the default locale's
        // strings.
        assertTrue(((TextView) rotated.findViewById(R.id.tv_passcode_title)).getText().toString()
                .startsWith("Too many attempts"));
        enter(rotated, "1111");
        assertFalse(rotated.isFinishing());
        // The lockout ends after the same 31 seconds of looper time, even though the instance was
        // rebuilt in the middle of it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(rotated.findViewById(R.id.tv_passcode_ok).isEnabled());
        enter(rotated, "1111");
        assertTrue(rotated.isFinishing());
    }
}
