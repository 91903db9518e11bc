package com.welvelix.common.runtimepermissionguide.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import xyz.fenvaria.messenger.R;

/**
 * Shows which permissions (the extra "permission_groups": a list of permission names) have to be
 * turned on in the app's settings page, since the system no longer asks for them. "Go to
 * settings" opens that page; either button closes the guide.
 */
public class RuntimePermissionGuideActivity extends AppCompatActivity {
    public static final String EXTRA_PERMISSION_GROUPS = "permission_groups";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runtime_permission_guide);
        ((TextView) findViewById(R.id.tv_permission_guide_message))
                .setText(getString(R.string.runtime_permission_guide_message, getString(R.string.app_name)));
        ((TextView) findViewById(R.id.tv_permission_list))
                .setText(permissionList((List<?>) getIntent().getSerializableExtra(EXTRA_PERMISSION_GROUPS)));
        findViewById(R.id.btn_permission_guide_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_go_to_settings).setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
            finish();
        });
    }

    /** One line per permission, with the label the system shows for it where it has one. */
    private String permissionList(List<?> permissions) {
        StringBuilder list = new StringBuilder();
        if (permissions == null) {
            return "";
        }
        PackageManager packageManager = getPackageManager();
        for (Object permission : permissions) {
            String name = String.valueOf(permission);
            CharSequence label = name;
            try {
                PermissionInfo info = packageManager.getPermissionInfo(name, 0);
                label = info.loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // Not known to this device: its name stands in for the label.
            }
            if (list.length() > 0) {
                list.append('\n');
            }
            list.append("\u2022 ").append(label);
        }
        return list.toString();
    }
}
