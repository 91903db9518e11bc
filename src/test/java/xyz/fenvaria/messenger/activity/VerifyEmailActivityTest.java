/*
 * Points the app at a local test account server and stores passcode "1111" and a recovery email.
 * It then follows the lock screen's forgot link to the email verification screen, which has a code
 * sent to that address. A wrong code shows the verification_code_wrong toast and keeps the screen
 * open. The code the server recorded finishes the screen with RESULT_OK.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import accountserver.AccountServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import helper.ConversationFileHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;

public class VerifyEmailActivityTest extends AppTestCase {

    @Test
    public void aCodeSentToTheRecoveryEmailProvesTheOwner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The value returned by AccountServer.start() is stored as the account server setting, so
        // the app's requests go to this server.
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_account_server), AccountServer.start(), false);
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_private_conversation_passcode), "1111", false);
        ConversationFileHelper.setSecurityEmail(app, "owner@example.com");

        Intent lockIntent = new Intent().putExtra("type", PasscodeLockActivity.LockActionType.Verify)
                .setClassName(app, PasscodeLockActivity.class.getName());
        PasscodeLockActivity lock = Robolectric.buildActivity(PasscodeLockActivity.class, lockIntent).setup().get();
        lock.findViewById(R.id.tv_passcode_forgot).performClick();
        VerifyEmailActivity verify = Robolectric.buildActivity(VerifyEmailActivity.class,
                nextStarted(lock, VerifyEmailActivity.class)).setup().get();
        // The code is sent after the screen has been set up, so the test polls until the server
        // has recorded one for this address.
        waitUntil(() -> AccountServer.codeSentTo("owner@example.com") != null);
        String code = AccountServer.codeSentTo("owner@example.com");

        ((EditText) verify.findViewById(R.id.et_verify_email_code)).setText(code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.tv_verify_email_verify).performClick();
        // Checking the code also finishes after the click returns, so the test waits for the toast
        // before asserting the screen is still open.
        waitUntil(() -> app.getString(R.string.verification_code_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        ((EditText) verify.findViewById(R.id.et_verify_email_code)).setText(code);
        verify.findViewById(R.id.tv_verify_email_verify).performClick();
        waitUntil(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }
}
