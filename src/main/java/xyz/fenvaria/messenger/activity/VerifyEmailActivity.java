package xyz.fenvaria.messenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.q_2;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

import xyz.fenvaria.messenger.R;

/**
 * Asks for the verification code sent to the recovery e-mail and hands the typed code back to
 * the caller (result extra "verification_code"). Sending the code again is allowed once a minute:
 * the button counts the seconds down.
 */
public class VerifyEmailActivity extends AppCompatActivity {

    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_VERIFICATION_CODE = "verification_code";
    /** Result code telling the caller to send a new code to the e-mail. */
    public static final int RESULT_SEND_CODE = Activity.RESULT_FIRST_USER;

    public int mTimerCount;
    public Timer mTimer;
    public TextView mSendVerificationCodeAgainTv;
    private EditText mCodeEdt;

    public static void startForResult(Activity activity, String email, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VerifyEmailActivity.class).putExtra(EXTRA_EMAIL, email),
                requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email);
        String email = getIntent().getStringExtra(EXTRA_EMAIL);
        ((TextView) findViewById(R.id.tv_verify_email_desc)).setText(
                getString(R.string.verify_email_desc, email == null ? "" : email));
        mCodeEdt = findViewById(R.id.et_verify_email_code);
        mSendVerificationCodeAgainTv = findViewById(R.id.tv_send_verification_code_again);
        findViewById(R.id.iv_verify_email_back).setOnClickListener(v -> finish());
        mSendVerificationCodeAgainTv.setOnClickListener(v -> sendCodeAgain());
        findViewById(R.id.tv_verify_email_verify).setOnClickListener(v -> verify());
        // The code was sent when this screen opened: sending again waits a minute.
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
        Intent data = new Intent().putExtra(EXTRA_EMAIL, getIntent().getStringExtra(EXTRA_EMAIL));
        setResult(RESULT_SEND_CODE, data);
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
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_VERIFICATION_CODE, code));
        finish();
    }

    /** One second of the resend countdown; it holds its activity as this$0. */
    public static class CountdownTask {
        public final VerifyEmailActivity this$0;

        public CountdownTask(VerifyEmailActivity activity) {
            this.this$0 = activity;
        }
    }
}
