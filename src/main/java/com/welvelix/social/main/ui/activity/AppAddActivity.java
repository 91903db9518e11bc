/*
 * Lists the device's launchable apps that are not yet on the social page, lets the user tick them,
 * and hands the ticks to the save listener through selectedApps. apps is filled once in onCreate.
 * shownApps is the name-filtered part of it that the adapter draws, rebuilt on each change of the
 * search text. Ticks live in selectedApps and not in the rows, so they survive filtering and row
 * reuse.
 */
package com.welvelix.social.main.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.db.AppDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import listener.AppAddCloseClickListener;
import listener.AppAddSaveClickListener;
import listener.AppAddTitleBarCallback;
import listener.AppAddTitleBarListener;
import listener.AppAddTitleModeClickListener;
import model.AppUsageRecord;
import mvp.BasePresenterActivity;
import mvp.PresenterClass;
import presenter.AppAddPresenter;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.util.AfterTextChangedWatcher;

/**
 * Page for adding apps to the social page: the device's apps that are not on it yet, to tick;
 * the title bar's search narrows them by name; save puts the ticked ones on the page.
 */
@PresenterClass(AppAddPresenter.class)
public class AppAddActivity extends BasePresenterActivity<AppAddPresenter> {
    public TitleBar titleBar;
    /**
     * Holds records from apps in tap order, added or removed as rows are tapped.
     */
    public final List<AppUsageRecord> selectedApps = new ArrayList<>();
    private final List<AppUsageRecord> apps = new ArrayList<>();
    private final List<AppUsageRecord> shownApps = new ArrayList<>();
    private final AppsAdapter adapter = new AppsAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_add);
        titleBar = findViewById(R.id.title_bar);
        titleBar.backButton = new TitleBar.BackButton(new TitleBar.IconRes(R.drawable.ic_close), new AppAddCloseClickListener(this));
        titleBar.searchBackListener = new AppAddTitleModeClickListener(this);
        titleBar.getConfigure().setTitle(TitleBar.TitleMode.View, getString(R.string.social_add_app)).apply();
        titleBar.items.add(new TitleBar.TitleButton(new TitleBar.IconRes(R.drawable.ic_search_main),
                new TitleBar.TextRes(getString(R.string.menu_search_title)), new AppAddTitleBarListener(this)));
        titleBar.refresh();
        titleBar.searchListener = new AppAddTitleBarCallback(this);
        // Every edit of the search text filters the list again.
        titleBar.searchBox.editText.addTextChangedListener((AfterTextChangedWatcher) s -> filter(s.toString()));

        RecyclerView list = findViewById(R.id.rv_app_add);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.btn_app_add_save).setOnClickListener(new AppAddSaveClickListener(this));
        loadApps();
    }

    /** The device's launchable apps, by name, less this app and those already on the page. */
    private void loadApps() {
        // Starts with the page's packages and this app's own, so neither is offered.
        Set<String> added = new HashSet<>();
        try (AppDatabase database = new AppDatabase(this)) {
            for (AppUsageRecord record : database.getAppRecords()) {
                added.add(record.packageName);
            }
        }
        added.add(getPackageName());
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // add returns false for a package seen before, which keeps an app with several
            // launcher activities to one row.
            if (added.add(packageName)) {
                apps.add(new AppUsageRecord(packageName, String.valueOf(info.loadLabel(pm))));
            }
        }
        // Sorted by label with case ignored; filtering keeps this order.
        apps.sort((a, b) -> a.appName.compareToIgnoreCase(b.appName));
        // An empty query matches every name, so all apps show at first.
        filter("");
    }

    private void filter(String text) {
        // Query and names are both lower-cased in the default locale, so "mail" finds "Mail" and
        // "My Mail".
        String query = text.toLowerCase(Locale.getDefault());
        shownApps.clear();
        for (AppUsageRecord app : apps) {
            if (app.appName.toLowerCase(Locale.getDefault()).contains(query)) {
                shownApps.add(app);
            }
        }
        // The whole list is redrawn after each filter.
        adapter.notifyDataSetChanged();
    }

    private class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(androidx.activity.b.inflate(parent, R.layout.view_app_add_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppUsageRecord app = shownApps.get(position);
            View row = holder.itemView;
            // Glide loads the icon from the record itself, through the app-icon loader registered
            // for AppUsageRecord.
            Glide.with(AppAddActivity.this).load(app).into((ImageView) row.findViewById(R.id.iv_app_icon));
            ((TextView) row.findViewById(R.id.tv_app_name)).setText(app.appName);
            CheckBox check = row.findViewById(R.id.cb_app_add);
            // Rows are reused, so every bind sets the box from selectedApps instead of keeping the
            // state of an earlier app.
            check.setChecked(selectedApps.contains(app));
            row.setOnClickListener(v -> {
                // remove fails only for an app not yet selected, which is then added; a second tap
                // unselects it.
                if (!selectedApps.remove(app)) {
                    selectedApps.add(app);
                }
                check.setChecked(selectedApps.contains(app));
            });
        }

        @Override
        public int getItemCount() {
            return shownApps.size();
        }
    }
}
