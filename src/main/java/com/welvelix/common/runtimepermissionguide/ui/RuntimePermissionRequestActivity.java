package com.welvelix.common.runtimepermissionguide.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.ads.debug.DispatchRunnable;

/**
 * Asks for the runtime permissions named in the extra "permissions" (a window of its own without
 * content, over the asking screen). Permissions that the user has turned down for good (the
 * system no longer shows its prompt for them) can only be allowed in the app's settings: for
 * those it opens the {@link RuntimePermissionGuideActivity} (DispatchRunnable type 13). The result
 * is RESULT_OK when every permission is granted.
 */
public class RuntimePermissionRequestActivity extends AppCompatActivity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE_PERMISSIONS = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // After a re-creation the system prompt from the first start is still answered here.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        boolean allGranted = grantResults.length > 0;
        ArrayList<String> deniedForGood = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    deniedForGood.add(permissions[i]);
                }
            }
        }
        if (!deniedForGood.isEmpty()) {
            new DispatchRunnable(this, deniedForGood, 13).run();
        }
        setResult(allGranted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
