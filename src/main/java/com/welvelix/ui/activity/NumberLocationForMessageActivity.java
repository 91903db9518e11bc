package com.welvelix.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The number-location page of a message; its close button finishes it (ViewClickRouter kind 6). */
public class NumberLocationForMessageActivity extends AppCompatActivity {
}
