package com.welvelix.common.permissionguide.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import xyz.fenvaria.messenger.R;

/**
 * Guide that shows how to keep the app from being stopped in the background on Vivo phones: the
 * steps in the phone's battery settings; "Got it" closes it.
 */
public class VivoAntiKilledGuideDialogActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vivo_anti_killed_guide);
        String appName = getString(R.string.app_name);
        ((TextView) findViewById(R.id.tv_guide_title)).setText(getString(R.string.vivo_anti_killed_guide_title, appName));
        ((TextView) findViewById(R.id.tv_guide_steps)).setText(getString(R.string.vivo_anti_killed_guide_steps, appName));
        findViewById(R.id.btn_got_it).setOnClickListener(v -> finish());
    }
}
