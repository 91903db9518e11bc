package xyz.fenvaria.messenger.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.q_2;

import java.util.Timer;
import java.util.TimerTask;

import helper.ConversationFileHelper;
import mvp.PresenterClass;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.contract.VerificationCodeContract;
import xyz.fenvaria.messenger.presenter.VerificationCodePresenter;

/**
 * When the passcode is forgotten: has a code sent to the recovery e-mail and checks the code typed;
 * the right one ends with RESULT_OK. Sending the code again is allowed once a minute: the button
 * counts the seconds down.
 */
@PresenterClass(VerificationCodePresenter.class)
public class VerifyEmailActivity extends PCBaseActivity<VerificationCodeContract.P> implements VerificationCodeContract.V {

    public int mTimerCount;
    public Timer mTimer;
    public TextView mSendVerificationCodeAgainTv;
    private EditText mCodeEdt;
    private String mEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email);
        mEmail = ConversationFileHelper.getSecurityEmail(this);
        ((TextView) findViewById(R.id.tv_verify_email_desc)).setText(
                getString(R.string.verify_email_desc, mEmail == null ? "" : mEmail));
        mCodeEdt = findViewById(R.id.et_verify_email_code);
        mSendVerificationCodeAgainTv = findViewById(R.id.tv_send_verification_code_again);
        findViewById(R.id.iv_verify_email_back).setOnClickListener(v -> finish());
        mSendVerificationCodeAgainTv.setOnClickListener(v -> sendCodeAgain());
        findViewById(R.id.tv_verify_email_verify).setOnClickListener(v -> verify());
        // The code is sent when this screen opens: sending again waits a minute.
        getPresenter().sendVerificationEmail(mEmail);
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        // A tick already posted may still run; it finds the cancelled timer, not null.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    public void setButtonEnable(boolean enable) {
        mSendVerificationCodeAgainTv.setEnabled(enable);
        mSendVerificationCodeAgainTv.setAlpha(enable ? 1.0f : 0.5f);
    }

    private void sendCodeAgain() {
        getPresenter().sendVerificationEmail(mEmail);
        startCountdown();
    }

    private void startCountdown() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimerCount = 0;
        setButtonEnable(false);
        mSendVerificationCodeAgainTv.setText(getString(R.string.send_verification_code) + "(60s)");
        mTimer = new Timer();
        final CountdownTask task = new CountdownTask(this);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Kind 27 of the posted runnable runs one tick of the countdown.
                runOnUiThread(new q_2(task, 27));
            }
        }, 1000L, 1000L);
    }

    private void verify() {
        String code = mCodeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        getPresenter().verifyCode(mEmail, code);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showVerifyCodeFailedResult(boolean isCodeRight, String newApiKey) {
        if (isCodeRight) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, R.string.verification_code_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /** One second of the resend countdown; it holds its activity. */
    public static class CountdownTask {
        public final VerifyEmailActivity activity;

        public CountdownTask(VerifyEmailActivity activity) {
            this.activity = activity;
        }
    }
}
