/*
 * Shows the saved question fetched through the presenter and hands the typed answer back to it.
 * The presenter replies by calling showSecurityQuestionInfo, confirmSuccess or confirmFailure on
 * this view. The screen never compares the answer itself; it only reflects those calls.
 */
package xyz.fenvaria.messenger.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import mvp.PresenterClass;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.contract.VerifySecurityQuestionContract;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;
import xyz.fenvaria.messenger.presenter.VerifySecurityQuestionPresenter;

/**
 * Asks the saved security question when the passcode is forgotten; the right answer ends with
 * RESULT_OK.
 */
@PresenterClass(VerifySecurityQuestionPresenter.class)
public class VerifySecurityQuestionActivity extends PCBaseActivity<VerifySecurityQuestionContract.P>
        implements VerifySecurityQuestionContract.V {

    private TextView mQuestionView;
    private EditText mAnswerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_security_question);
        mQuestionView = findViewById(R.id.tv_verify_question);
        mAnswerView = findViewById(R.id.et_verify_answer);
        findViewById(R.id.iv_verify_question_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_verify_question_confirm).setOnClickListener(v -> {
            // Only the answer text is set on a new SecurityQuestionInfo, and it is passed
            // untrimmed, exactly as typed.
            SecurityQuestionInfo input = new SecurityQuestionInfo();
            input.setAnswerText(mAnswerView.getText().toString());
            getPresenter().checkSecurityQuestionInfo(input);
        });
        // Requested after the listeners are set. The question arrives later through
        // showSecurityQuestionInfo, and until then the question view shows whatever the layout
        // gives it.
        getPresenter().getSecurityQuestionInfo();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showSecurityQuestionInfo(SecurityQuestionInfo securityQuestionInfo) {
        mQuestionView.setText(securityQuestionInfo.getQuestionText());
    }

    @Override
    public void confirmSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void confirmFailure() {
        // The typed answer stays in the field, so it can be corrected and confirmed again.
        Toast.makeText(this, R.string.security_answer_wrong, Toast.LENGTH_SHORT).show();
    }
}
