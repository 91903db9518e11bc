package com.welvelix.common.permissionguide.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/** A short guide shown over the settings page; it closes itself after a few seconds. */
public class CommonGuideDialogActivity extends AppCompatActivity {
    private static final long CLOSE_DELAY_MS = 3000L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).postDelayed(new androidx.activity.q_2(this, 17), CLOSE_DELAY_MS);
    }
}
