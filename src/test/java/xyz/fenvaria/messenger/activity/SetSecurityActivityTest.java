/*
 * Covers the security screen that follows passcode setup. The user either picks a question and
 * answer or switches to a recovery email, and the toolbar tick saves the choice through
 * ConversationFileHelper and finishes with RESULT_OK. Every test calls afterPasscodeSetup first,
 * because it fills the fields that later steps use to pass the result back to the lock screen. The
 * last test installs a Play Services package so that the account picker path is available.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import helper.ConversationFileHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;

public class SetSecurityActivityTest extends AppTestCase {

    /**
     * Set by afterPasscodeSetup and null until it runs. The lock screen is kept so it can later
     * receive the security screen's result through securityIntent.
     */
    private PasscodeLockActivity setup;
    private Intent securityIntent;

    /**
     * Enters "2580" twice to finish setup, then builds the security screen from the exact intent
     * the lock screen started. That intent is kept so results can be routed back by hand.
     */
    private SetSecurityActivity afterPasscodeSetup() {
        Intent setupIntent = new Intent().putExtra("type", PasscodeLockActivity.LockActionType.Setup)
                .setClassName("xyz.fenvaria.messenger", PasscodeLockActivity.class.getName());
        setup = Robolectric.buildActivity(PasscodeLockActivity.class, setupIntent).setup().get();
        for (int i = 0; i < 2; i++) {
            ((EditText) setup.findViewById(R.id.et_passcode)).setText("2580");
            setup.findViewById(R.id.tv_passcode_ok).performClick();
        }
        securityIntent = nextStarted(setup, SetSecurityActivity.class);
        return Robolectric.buildActivity(SetSecurityActivity.class, securityIntent).setup().get();
    }

    /**
     * Finds the toolbar tick by a content description equal to the finish string. Each check calls
     * it again so it returns the current view. If no such view exists, get(0) throws.
     */
    private static View tick(SetSecurityActivity security) {
        ArrayList<View> tick = new ArrayList<>();
        security.findViewById(R.id.toolbar).findViewsWithText(tick, security.getString(R.string.finish),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return tick.get(0);
    }

    @Test
    public void passcodeSetupGoesOnToSaveASecurityQuestion() {
        SetSecurityActivity security = afterPasscodeSetup();

        security.findViewById(R.id.security_question_view).performClick();
        AlertDialog questions = (AlertDialog) ShadowDialog.getLatestDialog();
        // Builds the first row straight from the adapter to check that its listConfirm marker is
        // shown before any pick is made.
        View firstRow = questions.getListView().getAdapter().getView(0, null, questions.getListView());
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.listConfirm).getVisibility());
        // Picking position 2, the third row, is saved as code 3, as the assertion below shows. So
        // the codes are the row positions plus one.
        questions.getListView().performItemClick(null, 2, 2);
        ((EditText) security.findViewById(R.id.answer_edt)).setText("Rex");
        // A non-empty answer is what enables the tick.
        assertTrue(tick(security).isEnabled());
        tick(security).performClick();

        // The screen finishes only after saving, which happens after the click returns.
        waitUntil(security::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(security).getResultCode());
        SecurityQuestionInfo saved = new SecurityQuestionInfo();
        saved.setSecurityQuestionInfoData(ConversationFileHelper.getSecurityQuestionInfo(RuntimeEnvironment.getApplication()));
        assertEquals(3, saved.getCode());
        assertEquals("Rex", saved.getAnswerText());
        // When RESULT_OK reaches the lock screen, it finishes too, which ends the setup chain.
        shadowOf(setup).receiveResult(securityIntent, Activity.RESULT_OK, null);
        assertTrue(setup.isFinishing());
    }

    @Test
    public void aRecoveryEmailIsSavedOnceItIsAValidAddress() {
        SetSecurityActivity security = afterPasscodeSetup();
        security.findViewById(R.id.change_way_button).performClick();
        EditText email = security.findViewById(R.id.email_edt);
        // "owner@" has no domain, so the tick stays disabled. The full address that follows is
        // accepted.
        email.setText("owner@");
        assertFalse(tick(security).isEnabled());
        email.setText("owner@example.com");
        tick(security).performClick();

        waitUntil(security::isFinishing);
        assertEquals("owner@example.com", ConversationFileHelper.getSecurityEmail(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theAccountsButtonFillsTheEmailFromThePickedAccountWhenPlayServicesAreInstalled() {
        // The package is installed before the screen is built, so the app finds a package named
        // com.google.android.gms.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        SetSecurityActivity security = afterPasscodeSetup();
        security.findViewById(R.id.change_way_button).performClick();

        security.findViewById(R.id.auto_fill_email_tv).performClick();
        // The account chooser is started for a result. The test answers with the account name
        // extra, as the picker would, and that value ends up in the email field.
        Intent chooser = shadowOf(security).getNextStartedActivityForResult().intent;
        shadowOf(security).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "owner@example.com"));

        assertEquals("owner@example.com", ((EditText) security.findViewById(R.id.email_edt)).getText().toString());
    }
}
