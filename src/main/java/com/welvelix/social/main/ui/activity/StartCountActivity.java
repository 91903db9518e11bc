/*
 * Reads a package name and a launch count from the intent extras and shows a pluralized message
 * with the app's label and the count. After SHOW_MS it launches that package and finishes. The
 * delayed launch is posted to a main-looper handler, and onDestroy clears that handler.
 */
package com.welvelix.social.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;

import xyz.fenvaria.messenger.R;

/**
 * Shown on the way into an app opened from the social page: how many times it was opened today;
 * a moment later the app itself opens.
 */
public class StartCountActivity extends AppCompatActivity {
    private static final long SHOW_MS = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_count);
        String packageName = getIntent().getStringExtra("pkg_name");
        // A missing "repeat_count" extra defaults to 1.
        int count = getIntent().getIntExtra("repeat_count", 1);
        ((TextView) findViewById(R.id.tv_start_count)).setText(getResources().getQuantityString(
                R.plurals.social_start_count, count, AppUtils.getAppName(packageName), count));
        // If the package has no launch intent, nothing starts, but the screen still finishes.
        handler.postDelayed(() -> {
            Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                startActivity(launch);
            }
            finish();
        }, SHOW_MS);
    }

    @Override
    protected void onDestroy() {
        // Clearing every pending callback cancels the launch when the screen is closed before 1500
        // ms have passed, so the app does not open after the user has left.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
