package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

    @Test
    public void passcodeSetupGoesOnToSaveASecurityQuestion() {
        Intent setupIntent = new Intent().putExtra("type", PasscodeLockActivity.LockActionType.Setup)
                .setClassName("xyz.fenvaria.messenger", PasscodeLockActivity.class.getName());
        PasscodeLockActivity setup = Robolectric.buildActivity(PasscodeLockActivity.class, setupIntent).setup().get();
        for (int i = 0; i < 2; i++) {
            ((EditText) setup.findViewById(R.id.et_passcode)).setText("2580");
            setup.findViewById(R.id.tv_passcode_ok).performClick();
        }
        Intent securityIntent = nextStarted(setup, SetSecurityActivity.class);
        SetSecurityActivity security = Robolectric.buildActivity(SetSecurityActivity.class, securityIntent).setup().get();

        security.findViewById(R.id.security_question_view).performClick();
        AlertDialog questions = (AlertDialog) ShadowDialog.getLatestDialog();
        View firstRow = questions.getListView().getAdapter().getView(0, null, questions.getListView());
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.listConfirm).getVisibility());
        questions.getListView().performItemClick(null, 2, 2);
        ((EditText) security.findViewById(R.id.answer_edt)).setText("Rex");
        ArrayList<View> tick = new ArrayList<>();
        security.findViewById(R.id.toolbar).findViewsWithText(tick, security.getString(R.string.finish),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(tick.get(0).isEnabled());
        tick.get(0).performClick();

        waitUntil(security::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(security).getResultCode());
        SecurityQuestionInfo saved = new SecurityQuestionInfo();
        saved.setSecurityQuestionInfoData(ConversationFileHelper.getSecurityQuestionInfo(RuntimeEnvironment.getApplication()));
        assertEquals(3, saved.getCode());
        assertEquals("Rex", saved.getAnswerText());
        shadowOf(setup).receiveResult(securityIntent, Activity.RESULT_OK, null);
        assertTrue(setup.isFinishing());
    }

    @Test
    public void theOtherWayButtonSwitchesBetweenTheQuestionAndTheEmailForm() {
        SetSecurityActivity security = Robolectric.buildActivity(SetSecurityActivity.class).setup().get();
        TextView otherWay = security.findViewById(R.id.change_way_button);
        otherWay.performClick();
        assertEquals(View.VISIBLE, security.findViewById(R.id.email_group).getVisibility());
        assertEquals(View.GONE, security.findViewById(R.id.questions_layout_group).getVisibility());
        assertEquals(security.getString(R.string.set_up_security_question), otherWay.getText().toString());
        otherWay.performClick();
        assertEquals(View.GONE, security.findViewById(R.id.email_group).getVisibility());
        assertEquals(View.VISIBLE, security.findViewById(R.id.questions_layout_group).getVisibility());
    }
}
