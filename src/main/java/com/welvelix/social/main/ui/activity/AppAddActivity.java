package com.welvelix.social.main.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import xyz.fenvaria.messenger.R;

/** Page for adding an app to the social page. */
public class AppAddActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_add);
    }
}
