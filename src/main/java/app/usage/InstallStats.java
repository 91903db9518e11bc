package app.usage;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.welvelix.social.main.ui.activity.SocialMainActivity;

import model.AppUsageRecord;

/** The long-press menu of a row on the social page: its one item takes the app off the page. */
public class InstallStats implements PopupMenu.OnMenuItemClickListener {
    public final SocialAppAdapter adapter;
    public final int position;

    public InstallStats(SocialAppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        SocialMainActivity activity = ((SocialMainActivity.AppItemListener) adapter.listener).activity;
        AppUsageRecord record = adapter.getItem(position);
        if (record != null) {
            activity.appDatabase.deleteAppRecord(record.packageName);
            activity.loadApps();
        }
        return true;
    }
}
