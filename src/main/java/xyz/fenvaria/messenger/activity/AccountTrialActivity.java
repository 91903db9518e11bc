package xyz.fenvaria.messenger.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.q_2;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;
import xyz.fenvaria.messenger.R;

/**
 * Tells the user that the account's free trial has started, then goes on to the messenger: on
 * the button, or by itself after a few seconds.
 */
public class AccountTrialActivity extends AppCompatActivity {

    private static final long AUTO_OPEN_DELAY_MS = 3000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_trial);
        findViewById(R.id.tv_account_trial_start).setOnClickListener(v -> openMessenger(this));
        // Kind 24 of the posted runnable runs openMessenger.
        mHandler.postDelayed(new q_2(this, 24), AUTO_OPEN_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Opens the main page and closes this screen (once, whichever comes first). */
    public static void openMessenger(AccountTrialActivity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.mHandler.removeCallbacksAndMessages(null);
        com.facebook.internal.e_2.f(activity, intent -> Unit.INSTANCE);
        activity.finish();
    }
}
