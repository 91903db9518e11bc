package xyz.fenvaria.messenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.j_2;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ClickRouter;
import helper.ConversationFileHelper;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * Sets or checks the private box passcode. Setup asks for the code twice, saves it and then
 * offers to set a recovery question or e-mail; Verify compares with the saved code and, after five
 * wrong tries, locks input for 30 seconds. A forgotten passcode is replaced with a new one once the
 * saved security question is answered or a code sent to the recovery e-mail is confirmed.
 */
public class PasscodeLockActivity extends AppCompatActivity {

    public enum LockActionType {
        Setup, Verify
    }

    private static final int MAX_FAILURES = 5;
    private static final int LOCK_SECONDS = 30;

    private LockActionType mType = LockActionType.Verify;
    private String mFirstEntry;
    private int mFailures = 0;
    private int mLockSecondsLeft = 0;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private TextView mTitleView;
    private EditText mPasscodeView;
    private View mOkView;
    private View mForgotView;
    private ActivityResultLauncher<Intent> mSetSecurityLauncher;
    private ActivityResultLauncher<Intent> mRecoveryLauncher;

    /** Asks for the passcode; the result comes back under the request code. */
    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PasscodeLockActivity.class);
        intent.putExtra("type", LockActionType.Verify);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_lock);
        Object type = getIntent().getSerializableExtra("type");
        if (type instanceof LockActionType) {
            mType = (LockActionType) type;
        }
        mTitleView = findViewById(R.id.tv_passcode_title);
        mPasscodeView = findViewById(R.id.et_passcode);
        mOkView = findViewById(R.id.tv_passcode_ok);
        // Kind 13 of the click router routes to onViewClicked.
        mOkView.setOnClickListener(new ClickRouter(this, 13));
        findViewById(R.id.iv_passcode_back).setOnClickListener(new ClickRouter(this, 13));
        mForgotView = findViewById(R.id.tv_passcode_forgot);
        mForgotView.setOnClickListener(new ClickRouter(this, 13));
        mSetSecurityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onActivityResultReceived(this, result));
        mRecoveryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onRecoveryResult(result));
        mTitleView.setText(mType == LockActionType.Setup ? R.string.passcode_set : R.string.passcode_enter);
        mForgotView.setVisibility(mType == LockActionType.Verify && recoveryScreen() != null ? View.VISIBLE : View.GONE);
        if (savedInstanceState != null) {
            mFailures = savedInstanceState.getInt("failures");
            mLockSecondsLeft = savedInstanceState.getInt("lock_seconds_left");
            if (mLockSecondsLeft > 0) {
                mOkView.setEnabled(false);
                timerTick();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("failures", mFailures);
        outState.putInt("lock_seconds_left", mLockSecondsLeft);
    }

    /** The screen that proves the owner: the security question if one is saved, else the e-mail code. */
    private Class<?> recoveryScreen() {
        if (!TextUtils.isEmpty(ConversationFileHelper.getSecurityQuestionInfo(this))) {
            return VerifySecurityQuestionActivity.class;
        }
        if (!TextUtils.isEmpty(ConversationFileHelper.getSecurityEmail(this))) {
            return VerifyEmailActivity.class;
        }
        return null;
    }

    /** Once the owner is proven, a new passcode is set up in place of the forgotten one. */
    private void onRecoveryResult(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK) {
            return;
        }
        mType = LockActionType.Setup;
        mFirstEntry = null;
        mFailures = 0;
        mForgotView.setVisibility(View.GONE);
        mTitleView.setText(R.string.passcode_set_new);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static void onViewClicked(PasscodeLockActivity activity, View view) {
        if (view.getId() == R.id.tv_passcode_ok) {
            activity.submit();
        } else if (view.getId() == R.id.tv_passcode_forgot) {
            activity.mRecoveryLauncher.launch(new Intent(activity, activity.recoveryScreen()));
        } else {
            activity.finish();
        }
    }

    /** The recovery screen after setup has closed: setup is complete either way. */
    public static void onActivityResultReceived(PasscodeLockActivity activity, ActivityResult result) {
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    private void submit() {
        String code = mPasscodeView.getText().toString();
        mPasscodeView.setText("");
        if (TextUtils.isEmpty(code) || mLockSecondsLeft > 0) {
            return;
        }
        if (mType == LockActionType.Setup) {
            if (mFirstEntry == null) {
                mFirstEntry = code;
                mTitleView.setText(R.string.passcode_confirm);
            } else if (mFirstEntry.equals(code)) {
                Settings.INSTANCE.setValue(this, getString(R.string.pref_private_conversation_passcode), code);
                mSetSecurityLauncher.launch(new Intent(this, SetSecurityActivity.class));
            } else {
                mFirstEntry = null;
                Toast.makeText(this, R.string.passcode_not_match, Toast.LENGTH_SHORT).show();
                mTitleView.setText(R.string.passcode_set);
            }
            return;
        }
        if (code.equals(Settings.INSTANCE.getPrivateConversationsPasscode())) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        mFailures++;
        Toast.makeText(this, R.string.passcode_wrong, Toast.LENGTH_SHORT).show();
        if (mFailures >= MAX_FAILURES) {
            mFailures = 0;
            mLockSecondsLeft = LOCK_SECONDS;
            mOkView.setEnabled(false);
            timerTick();
        }
    }

    /** One second of the lock countdown. */
    public void timerTick() {
        if (mLockSecondsLeft <= 0) {
            mOkView.setEnabled(true);
            mTitleView.setText(R.string.passcode_enter);
            return;
        }
        mTitleView.setText(getString(R.string.passcode_locked_seconds, mLockSecondsLeft));
        mLockSecondsLeft--;
        // Kind 27 of the posted runnable runs the task's timerTick.
        mHandler.postDelayed(new j_2(new TickTask(this), 27), 1000);
    }

    /** The countdown step posted each second; it holds its activity. */
    public static class TickTask {
        public final PasscodeLockActivity activity;

        public TickTask(PasscodeLockActivity activity) {
            this.activity = activity;
        }
    }
}
