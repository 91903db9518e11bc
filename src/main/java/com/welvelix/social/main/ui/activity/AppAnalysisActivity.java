/*
 * Reads the social page's records once in onCreate and shows them in two lists that use the same
 * adapter class. The first is fed launch counts and the second is fed usage items that
 * UsageStatsController builds from the same records. Each adapter gets a Pair with only one side
 * set: launches in first, usage items in second.
 */
package com.welvelix.social.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.social.main.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import app.usage.TimeAndUsageAdapter;
import color.ColorPalette;
import controller.UsageStatsController;
import listener.AppAnalysisCloseListener;
import model.AppUsageRecord;
import xyz.fenvaria.messenger.R;

/**
 * How the social apps were used: launches from the social page per app, and the time spent in
 * each over the last day (the device's usage stats); a link leads to the privacy policy.
 */
public class AppAnalysisActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_analysis);
        findViewById(R.id.iv_close).setOnClickListener(new AppAnalysisCloseListener(this));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v ->
                startActivity(new Intent(this, PrivacyPolicyActivity.class)));
        List<AppUsageRecord> records;
        // The database is closed as soon as the records are read.
        try (AppDatabase database = new AppDatabase(this)) {
            records = database.getAppRecords();
        }
        TimeAndUsageAdapter launches = new TimeAndUsageAdapter(this);
        launches.usageData = new Pair<>(byLaunches(records), null);
        show(R.id.rv_app_launches, launches);
        TimeAndUsageAdapter usage = new TimeAndUsageAdapter(this);
        usage.usageData = new Pair<>(null, UsageStatsController.getInstance(this).getUsageItems(records));
        show(R.id.rv_app_usage, usage);
    }

    private void show(int listId, TimeAndUsageAdapter adapter) {
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    /** Most launched first; past the palette's size the rest make one row with no package. */
    private static List<AppUsageRecord> byLaunches(List<AppUsageRecord> records) {
        List<AppUsageRecord> sorted = new ArrayList<>(records);
        // Sorted by launch count, highest first; List.sort is stable, so ties keep the order the
        // apps were added.
        sorted.sort((a, b) -> Integer.compare(b.launchCount, a.launchCount));
        int max = ColorPalette.colors.length;
        if (sorted.size() <= max) {
            return sorted;
        }
        // A null package and name mark the merged row.
        AppUsageRecord other = new AppUsageRecord(null, null);
        // With a palette of 5 and 7 records, the top 4 stay and records 5 to 7 are summed into the
        // fifth row, so the list never has more rows than the palette has colors.
        for (AppUsageRecord record : sorted.subList(max - 1, sorted.size())) {
            other.launchCount += record.launchCount;
        }
        List<AppUsageRecord> shown = new ArrayList<>(sorted.subList(0, max - 1));
        shown.add(other);
        return shown;
    }
}
