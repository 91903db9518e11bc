package xyz.fenvaria.messenger.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.fragment.settings.GlobalSettingFragment;

/**
 * The settings screen: the list of settings, and the pages it opens (each put on the back stack).
 * Opened with the "action_jump_mode" action it goes on to the auto-reply mode settings.
 */
public class SettingsActivity extends AppCompatActivity {

    public static final String ACTION_JUMP_MODE = "action_jump_mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.iv_settings_back).setOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_settings_container, new GlobalSettingFragment())
                    .commit();
            if (ACTION_JUMP_MODE.equals(getIntent().getAction())) {
                startActivity(new Intent(this, AutoReplySettingsActivity.class));
            }
        }
    }

    /** Shows a settings page over the list; back returns to the list. */
    public void showPage(Fragment page) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_settings_container, page)
                .addToBackStack(null)
                .commit();
    }
}
