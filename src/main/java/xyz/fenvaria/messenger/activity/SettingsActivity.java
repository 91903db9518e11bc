package xyz.fenvaria.messenger.activity;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import app.sync.SyncDataHelper;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.fragment.settings.AdvanceFutureSettingFragment;
import xyz.fenvaria.messenger.fragment.settings.GlobalSettingFragment;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference;

/**
 * The settings screen: the list of settings, and the pages it opens (each put on the back stack).
 * Opened with the "action_jump_mode" action it goes on to the auto-reply mode settings, with
 * "action_jump_toolbar_setting" to the page of the notification toolbar. Started by {@link #startPage}
 * it shows that one page: the preference pages (framework fragments) open so, and so does a row of
 * theirs that names a fragment.
 */
public class SettingsActivity extends AppCompatActivity implements PreferenceFragment.OnPreferenceStartFragmentCallback {

    public static final String ACTION_JUMP_MODE = "action_jump_mode";
    public static final String ACTION_JUMP_TOOLBAR_SETTING = "action_jump_toolbar_setting";
    private static final String EXTRA_PAGE = "settings_page";
    private static final String EXTRA_PAGE_ARGS = "settings_page_args";

    /** The sync card at the bottom, shown while the Advanced page syncs the messages. */
    public View mBottomSyncDataContainer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.iv_settings_back).setOnClickListener(v -> onBackPressed());
        mBottomSyncDataContainer = findViewById(R.id.view_settings_sync_data);
        String page = getIntent().getStringExtra(EXTRA_PAGE);
        if (page != null) {
            if (savedInstanceState == null) {
                showOnly(page, getIntent().getBundleExtra(EXTRA_PAGE_ARGS));
            }
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_settings_container, new GlobalSettingFragment())
                    .commit();
            if (ACTION_JUMP_MODE.equals(getIntent().getAction())) {
                startActivity(new Intent(this, AutoReplySettingsActivity.class));
            } else if (ACTION_JUMP_TOOLBAR_SETTING.equals(getIntent().getAction())) {
                showPage(new AdvanceFutureSettingFragment());
            }
        }
    }

    /** Opens the page (an androidx or a framework fragment, by class name) on its own, with its arguments. */
    public static void startPage(Context context, String page, Bundle args) {
        context.startActivity(new Intent(context, SettingsActivity.class)
                .putExtra(EXTRA_PAGE, page).putExtra(EXTRA_PAGE_ARGS, args));
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        startPage(this, pref.getFragment(), pref.getExtras());
        return true;
    }

    @SuppressWarnings("deprecation")
    private void showOnly(String page, Bundle args) {
        boolean support;
        try {
            support = Fragment.class.isAssignableFrom(Class.forName(page));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(page, e);
        }
        if (support) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_settings_container, Fragment.instantiate(this, page, args)).commit();
        } else {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fl_settings_container, android.app.Fragment.instantiate(this, page, args)).commit();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Shows a settings page over the list; back returns to the list. */
    public void showPage(Fragment page) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_settings_container, page)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows the sync card and moves its bar 2 points every 40 ms up to 98, as the main page does.
     * Whichever ends last, the sync (the Advanced page checks) or the bar, hides the card.
     */
    public void showProgress() {
        mBottomSyncDataContainer.setVisibility(View.VISIBLE);
        ProgressBar progressBar = mBottomSyncDataContainer.findViewById(R.id.pb_sync_progress);
        SyncDataHelper sync = SyncDataHelper.INSTANCE;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sync.getSyncProcess() < 98) {
                    sync.setSyncProcess(sync.getSyncProcess() + 2);
                    sync.setSyncStatus(2);
                    progressBar.setProgress(sync.getSyncProcess());
                    mHandler.postDelayed(this, 40);
                } else {
                    sync.setSyncProcess(sync.getSyncProcess() + 2);
                }
                if (sync.getSyncProcess() >= 98 && sync.getSyncResult() == 1) {
                    mBottomSyncDataContainer.setVisibility(View.GONE);
                    mHandler.removeCallbacks(this);
                    sync.setSyncProcess(0);
                    sync.setSyncStatus(3);
                }
            }
        });
    }

    /** The notification page's ringtone picker answers here; silence is stored as "". */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NotificationAlertsPreference.RINGTONE_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            Settings.INSTANCE.setValue(this, getString(R.string.pref_ringtone), uri == null ? "" : uri.toString(), true);
        }
    }
}
