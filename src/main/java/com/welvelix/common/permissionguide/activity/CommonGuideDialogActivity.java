package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import xyz.fenvaria.messenger.R;

/** A short guide shown over the settings page; it closes itself after a few seconds. */
public class CommonGuideDialogActivity extends AppCompatActivity {
    private static final long CLOSE_DELAY_MS = 3000L;
    private static final String EXTRA_GUIDE_TYPE = "guide_type";
    private static final String EXTRA_AUTO_CLOSE = "auto_close";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_TITLE = "title";

    /** Guide types of the callers: the settings page that was just opened. */
    private static final int GUIDE_ACCESSIBILITY = 3;
    private static final int GUIDE_NOTIFICATION_SETTINGS = 36;
    private static final int GUIDE_APP_DETAILS = 37;
    private static final int GUIDE_AUTO_START = 64;

    /** Shows the guide of the given type over the settings page that the activity has just opened. */
    public static void startGuide(Activity activity, int guideType) {
        Intent intent = new Intent(activity, CommonGuideDialogActivity.class);
        intent.putExtra(EXTRA_GUIDE_TYPE, guideType);
        activity.startActivity(intent);
    }

    /**
     * Shows the given message under the given title (the name of the row to turn on) over the
     * settings page that the activity has just opened; with autoClose it closes itself as well.
     */
    public static void showGuide(Activity activity, boolean autoClose, String message, String title) {
        Intent intent = new Intent(activity, CommonGuideDialogActivity.class);
        intent.putExtra(EXTRA_AUTO_CLOSE, autoClose);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_guide_dialog);
        Intent intent = getIntent();
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        if (message == null) {
            message = getString(guideMessage(intent.getIntExtra(EXTRA_GUIDE_TYPE, 0)), getString(R.string.app_name));
        }
        ((TextView) findViewById(R.id.tv_guide_message)).setText(message);
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (title != null) {
            TextView titleView = findViewById(R.id.tv_guide_title);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        if (intent.getBooleanExtra(EXTRA_AUTO_CLOSE, true)) {
            new Handler(Looper.getMainLooper()).postDelayed(new androidx.activity.q_2(this, 17), CLOSE_DELAY_MS);
        }
    }

    private static int guideMessage(int guideType) {
        switch (guideType) {
            case GUIDE_ACCESSIBILITY:
                return R.string.guide_message_accessibility;
            case GUIDE_NOTIFICATION_SETTINGS:
                return R.string.guide_message_notification_settings;
            case GUIDE_APP_DETAILS:
                return R.string.guide_message_app_details;
            case GUIDE_AUTO_START:
                return R.string.guide_message_auto_start;
            default:
                return R.string.guide_message_default;
        }
    }
}
