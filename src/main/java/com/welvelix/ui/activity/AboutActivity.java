/*
 * Builds the screen in code: a centred label with the app name and version sits above a frame that
 * fills the rest of the screen and holds AboutFragment. A long press on the label goes to
 * DeveloperDoorLongClickListener. The nested dialog asks for confirmation, and on OK it stores a
 * flag in the "app_config" preferences and starts DeveloperActivity.
 */
package com.welvelix.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.ui.activity.developer.DeveloperActivity;

import app.settings.ui.DeveloperDoorLongClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.fragment.settings.AboutFragment;

/**
 * The About screen: the app's name and version above the about rows. A long press on the name is
 * the developer door: it opens the developer panel, after a confirmation the first time.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView about = new TextView(this);
        about.setGravity(Gravity.CENTER);
        // The version name comes from the installed package, so the label always matches the
        // running build.
        about.setText(getString(R.string.app_name) + "\n" + AppUtils.getAppVersionName());
        about.setOnLongClickListener(new DeveloperDoorLongClickListener(this));
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(about);
        FrameLayout rows = new FrameLayout(this);
        // The frame needs this id because the fragment transaction below targets it by id.
        rows.setId(R.id.fl_about_container);
        // A height of 0 with weight 1 makes the frame take all the vertical space left below the
        // label.
        page.addView(rows, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores AboutFragment itself, and replacing it again would discard the restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_about_container, new AboutFragment()).commit();
        }
    }

    /** Asks before opening the developer panel; yes keeps the door open from then on. */
    public static class DeveloperPanelConfirmDialog extends ThinkDialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.open_developer_panel)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // The flag is written with apply(), so it is saved asynchronously while
                        // the panel is already starting.
                        requireContext().getSharedPreferences("app_config", MODE_PRIVATE).edit()
                                .putBoolean("developer_door_opened", true).apply();
                        startActivity(new Intent(requireContext(), DeveloperActivity.class));
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }
    }
}
