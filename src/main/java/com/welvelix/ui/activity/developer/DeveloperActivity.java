package com.welvelix.ui.activity.developer;

import androidx.appcompat.app.AppCompatActivity;

import logging.Logger3;

/**
 * The developer menu; in this build it only has its close action.
 */
public class DeveloperActivity extends AppCompatActivity {
    public static final Logger3 LOG = new Logger3("DeveloperActivity");
}
