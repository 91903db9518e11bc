package xyz.fenvaria.messenger.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.internal.e_2;

import kotlin.Unit;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.util.PermissionsUtils;

/**
 * The last onboarding step: asks to become the default SMS app, then ends the first start and
 * opens the main page. The main page offers the default-SMS request again when it was refused.
 */
public class InitialLoadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_load);
        if (savedInstanceState != null) {
            return;
        }
        if (PermissionsUtils.INSTANCE.isDefaultSmsApp(this)) {
            startLoad();
        } else {
            PermissionsUtils.INSTANCE.setDefaultSmsApp(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionsUtils.REQUEST_DEFAULT_SMS_APP) {
            startLoad();
        }
    }

    private void startLoad() {
        new Handler(Looper.getMainLooper()).post(new androidx.activity.q_2(this, 25));
    }

    /**
     * Ends the first start and opens the main page in place of this screen; the main page that
     * opened the set-up is replaced by a fresh one, the first counted entry.
     */
    public static void finishInitialLoad(InitialLoadActivity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Settings.INSTANCE.setValue(activity, activity.getString(R.string.pref_first_start), false, true);
        e_2.f(activity, intent -> {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return Unit.INSTANCE;
        });
        activity.finish();
    }

    /** No dialog of this screen routes its buttons here in this build; the dialog closes itself. */
    public static void onDialogClick(InitialLoadActivity activity, DialogInterface dialog, int which) {
    }
}
