/*
 * Stores passcode "1111" and security question 2 with the answer "Paris", then opens the lock
 * screen in verify mode. There, the forgot link must be visible and must lead to the question
 * screen. That screen loads the question text, rejects "paris" and accepts "Paris", so the answer
 * check is case sensitive. When RESULT_OK is passed back, the lock screen switches to setting a
 * new passcode, and two entries of "7777" replace the stored one.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import helper.ConversationFileHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;
import xyz.fenvaria.messenger.shared.data.Settings;

public class VerifySecurityQuestionActivityTest extends AppTestCase {

    @Test
    public void aForgottenPasscodeIsReplacedAfterTheRightAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.INSTANCE.setValue(app, app.getString(R.string.pref_private_conversation_passcode), "1111", false);
        // Question code 2 is shown using the security_question_2 string, as the wait below checks.
        // The question is stored as JSON.
        SecurityQuestionInfo question = new SecurityQuestionInfo(2);
        question.setAnswerText("Paris");
        ConversationFileHelper.setSecurityQuestionInfo(app, question.toJsonString());

        Intent lockIntent = new Intent().putExtra("type", PasscodeLockActivity.LockActionType.Verify)
                .setClassName(app, PasscodeLockActivity.class.getName());
        PasscodeLockActivity lock = Robolectric.buildActivity(PasscodeLockActivity.class, lockIntent).setup().get();
        View forgot = lock.findViewById(R.id.tv_passcode_forgot);
        // With a question stored, the forgot link must be shown.
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();
        Intent verifyIntent = nextStarted(lock, VerifySecurityQuestionActivity.class);
        VerifySecurityQuestionActivity verify = Robolectric.buildActivity(VerifySecurityQuestionActivity.class,
                verifyIntent).setup().get();
        TextView questionView = verify.findViewById(R.id.tv_verify_question);
        // The question text appears after setup, so the test polls for it. contentEquals is used
        // because getText returns a CharSequence.
        waitUntil(() -> app.getString(R.string.security_question_2).contentEquals(questionView.getText()));

        ((EditText) verify.findViewById(R.id.et_verify_answer)).setText("paris");
        verify.findViewById(R.id.tv_verify_question_confirm).performClick();
        // "paris" differs from the stored answer only in case, yet it is rejected and the screen
        // stays open.
        assertEquals(app.getString(R.string.security_answer_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        ((EditText) verify.findViewById(R.id.et_verify_answer)).setText("Paris");
        verify.findViewById(R.id.tv_verify_question_confirm).performClick();
        assertTrue(verify.isFinishing());

        // The result is delivered by hand. After it, the lock screen's title shows
        // passcode_set_new.
        shadowOf(lock).receiveResult(verifyIntent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.passcode_set_new),
                ((TextView) lock.findViewById(R.id.tv_passcode_title)).getText().toString());
        // As in setup, a new passcode needs two matching entries before it is stored.
        for (int i = 0; i < 2; i++) {
            ((EditText) lock.findViewById(R.id.et_passcode)).setText("7777");
            lock.findViewById(R.id.tv_passcode_ok).performClick();
        }
        assertEquals("7777", Settings.INSTANCE.getPrivateConversationsPasscode());
    }
}
