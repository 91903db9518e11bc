/*
 * Shows the feedback form and wires up the account picker: onCreate registers a result launcher
 * handled by DispatchingCallback with case 0, and a tap on the choose-account icon launches the
 * system account chooser limited to Google accounts.
 */
package com.welvelix.feedback.ui.activity;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.adapters.DispatchingCallback;
import xyz.fenvaria.messenger.R;

/**
 * Feedback form. The email field can be filled by picking one of the device's accounts; the
 * picker's answer is handled by DispatchingCallback.onActivityResult.
 */
public class FeedbackActivity extends AppCompatActivity {
    /**
     * Public and set in onCreate; it is null before then.
     */
    public EditText emailEditText;
    private ActivityResultLauncher<Intent> accountPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        emailEditText = findViewById(R.id.et_feedback_email);
        // registerForActivityResult has to run before the activity is started, so it stays in
        // onCreate; calling it from the click handler would throw.
        accountPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new DispatchingCallback(this, 0));
        // The array limits the chooser to accounts of type com.google; the null arguments leave
        // the chooser's other options at their defaults.
        findViewById(R.id.iv_feedback_choose_account).setOnClickListener(v -> accountPicker.launch(
                AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null)));
    }
}
