package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the system settings page of a permission (type "float_window": draw over other apps) and
 * closes itself again shortly after, so the user comes back to the app when done.
 */
public class PermissionRequestAutoCloseActivity extends AppCompatActivity {
    private static final String EXTRA_TYPE = "permission_type";
    private static final long AUTO_CLOSE_DELAY_MS = 500L;

    public static void start(Activity activity, String type, int requestCode) {
        Intent intent = new Intent(activity, PermissionRequestAutoCloseActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Ends the helper screen once the settings page has been opened. */
    public static void autoClose(PermissionRequestAutoCloseActivity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("float_window".equals(getIntent().getStringExtra(EXTRA_TYPE))) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
        new Handler(Looper.getMainLooper()).postDelayed(new androidx.activity.i_2(this, 15), AUTO_CLOSE_DELAY_MS);
    }
}
