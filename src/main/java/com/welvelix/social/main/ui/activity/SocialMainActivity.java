package com.welvelix.social.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvelix.common.ui.view.ThinkRecyclerView;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.common.ui.view.ToggleSwitch;
import com.welvelix.social.main.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import app.ads.debug.DispatchClickListener;
import app.usage.SocialAppAdapter;
import controller.NotificationController;
import interstitial.InterstitialAdHelper;
import listener.SocialMainAdListener;
import listener.SocialMainCloseListener;
import listener.SocialMainNotificationToggleListener;
import listener.SocialMainTitleBarListener;
import model.AppUsageRecord;
import permissioncore.PermissionChecks;
import permissionmodel.PermissionRequest;
import rom.RomUtils;
import xyz.fenvaria.messenger.R;

/**
 * The social page opened from the main bottom bar: the user's social apps with how often each was
 * opened from here (a tap opens one, a long press offers to take it off), the add button
 * (AppAddActivity), the online apps, the usage analysis, the H5 games and the page's
 * notification. On coming back from an app opened here, the exit report shows.
 */
public class SocialMainActivity extends AppCompatActivity {
    static final String H5_GAME_URL = "https://games.example/h5/";

    public Context context;
    public TitleBar titleBar;
    public TitleBar.TitleButton h5GameButton;
    public ToggleSwitch notificationToggle;
    public ThinkRecyclerView appListView;
    public SocialAppAdapter appAdapter;
    public AppDatabase appDatabase;
    /** An app was opened from the list; the exit report shows on coming back. */
    public boolean appLaunched;

    /** Hears the taps on the list's rows (SocialAppAdapter reads the page from it). */
    public static class AppItemListener implements SocialAppAdapter.ItemListener {
        public final SocialMainActivity activity;

        public AppItemListener(SocialMainActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_social_main);
        appDatabase = new AppDatabase(this);

        titleBar = findViewById(R.id.title_bar);
        h5GameButton = new TitleBar.TitleButton(new TitleBar.IconRes(R.drawable.ic_social_h5_game),
                new TitleBar.TextRes(getString(R.string.social_h5_game)), new SocialMainTitleBarListener(this));
        h5GameButton.showHighlightDot = getSharedPreferences("main", MODE_PRIVATE).getBoolean("is_h5_game_light", true);
        TitleBar.TitleButton analysisButton = new TitleBar.TitleButton(new TitleBar.IconRes(R.drawable.ic_social_analysis),
                new TitleBar.TextRes(getString(R.string.social_app_analysis)),
                (view, button, position) -> startActivity(new Intent(this, AppAnalysisActivity.class)));
        titleBar.backButton = new TitleBar.BackButton(new TitleBar.IconRes(R.drawable.ic_close), new SocialMainCloseListener(this));
        titleBar.getConfigure().setTitle(TitleBar.TitleMode.View, getString(R.string.social)).apply();
        titleBar.items.add(h5GameButton);
        titleBar.items.add(analysisButton);
        titleBar.refresh();

        notificationToggle = findViewById(R.id.sw_social_notification);
        notificationToggle.setOn(NotificationController.getInstance().isEnabled(this));
        notificationToggle.toggleListener = (toggle, isOn) -> onNotificationToggled(isOn);
        notificationToggle.setOnClickListener(new SocialMainNotificationToggleListener(this));

        appListView = findViewById(R.id.rv_social_apps);
        appListView.setLayoutManager(new LinearLayoutManager(this));
        appAdapter = new SocialAppAdapter(this);
        appAdapter.listener = new AppItemListener(this);
        appListView.setAdapter(appAdapter);

        findViewById(R.id.iv_social_add).setOnClickListener(new DispatchClickListener(this, 7));
        findViewById(R.id.tv_social_online_apps).setOnClickListener(v -> startActivity(new Intent(this, SocialAppActivity.class)));
        InterstitialAdHelper.show(this, "I_EnterSocial", new SocialMainAdListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadApps();
        if (appLaunched) {
            appLaunched = false;
            startActivity(new Intent(this, ExitReportActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        appDatabase.close();
        super.onDestroy();
    }

    /** Shows the apps on the page, each with its share of all launches. */
    public void loadApps() {
        List<AppUsageRecord> records = appDatabase.getAppRecords();
        int total = 0;
        for (AppUsageRecord record : records) {
            total += record.launchCount;
        }
        appAdapter.totalLaunches = total;
        appAdapter.setItems(new ArrayList<>(records));
    }

    /**
     * The notification follows the switch; turning it on where the system blocks the app's
     * notifications opens that setting through the phone maker's permission helper.
     */
    private void onNotificationToggled(boolean isOn) {
        NotificationController.getInstance().setEnabled(this, isOn);
        if (isOn && PermissionChecks.getType5Status(this) == 0) {
            RomUtils.getPermissionUtil().openPermissionSetting(this, new PermissionRequest(5));
        }
    }

    public void openH5Game() {
        WebViewActivity.open(this, getString(R.string.social_h5_game), H5_GAME_URL);
    }

    /** Dismisses the dialog shown under the tag, if it is there. */
    public void dismissDialogFragmentSafely(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public void showSponsorContent() {
        findViewById(R.id.fl_social_sponsor_container).setVisibility(View.VISIBLE);
    }
}
