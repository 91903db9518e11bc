package com.welvelix.ui.activity.developer;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A developer screen; in this build it only has its close action.
 */
public class DeveloperProSettingActivity extends AppCompatActivity {
}
