/*
 * Binds app usage records into list rows that show the icon, name, last launch time, share of all
 * launches and launch count, and handles taps and long presses on those rows. A tap goes through
 * the listener, which must be a SocialMainActivity.AppItemListener, to that activity's adapter and
 * database. The record's counters and last launch time are updated and saved, the "main" shared
 * preferences are updated, an analytics event is sent and StartCountActivity is started for the
 * package. A long press opens a popup menu whose handler gets the adapter and the pressed
 * position. The percentage column depends on totalLaunches, which this adapter never sets itself.
 */
package app.usage;

import analytics.Analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseListAdapter;

import com.bumptech.glide.Glide;
import com.facebook.appevents.k_2;
import com.welvelix.social.main.ui.activity.SocialMainActivity;
import com.welvelix.social.main.ui.activity.StartCountActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import logging.Logger3;

import model.AppUsageRecord;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.util.TimeUtils;

public class SocialAppAdapter extends BaseListAdapter<AppUsageRecord> {
    static {
        // The value is unused; reading it only loads the logger class.
        String tag = Logger3.TAG;
    }

    public Context context;
    public ItemListener listener;
    /**
     * Sum of launches used as the denominator of each row's percentage; while it is 0, every
     * percentage stays blank.
     */
    public int totalLaunches;

    public class SocialAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public TextView appName;
        public TextView launchTimes;
        public View listDivider;
        public TextView percentCount;
        public TextView startTime;

        public SocialAppViewHolder(View view) {
            super(view);
            this.appIcon = (ImageView) view.findViewById(xyz.fenvaria.messenger.R.id.iv_app_icon);
            this.appName = (TextView) view.findViewById(sms.messenger.mms.text.messaging.sns.R.id.tv_app_name);
            this.startTime = (TextView) view.findViewById(xyz.fenvaria.messenger.R.id.tv_start_time);
            this.percentCount = (TextView) view.findViewById(xyz.fenvaria.messenger.R.id.tv_percent_count);
            this.launchTimes = (TextView) view.findViewById(xyz.fenvaria.messenger.R.id.tv_launch_times);
            this.listDivider = view.findViewById(xyz.fenvaria.messenger.R.id.list_divider);
            view.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View clickedView) {
                    int adapterPosition = SocialAppViewHolder.this.getAdapterPosition();
                    if (SocialAppAdapter.this.listener != null) {
                        // Any other ItemListener implementation makes this cast throw
                        // ClassCastException; the record is then fetched through the activity's
                        // appAdapter rather than this adapter's own list.
                        SocialMainActivity socialMainActivity = ((SocialMainActivity.AppItemListener) SocialAppAdapter.this.listener).activity;
                        // Positions in the list include its header views.
                        AppUsageRecord item = socialMainActivity.appAdapter.getItem((adapterPosition + 0) - socialMainActivity.appListView.getHeaderViewCount());
                        // A null item ends the tap with no change and no navigation.
                        if (item != null) {
                            item.launchCount++;
                            // This runs before lastLaunchTime is overwritten below, so it compares
                            // against the previous launch: a record last launched earlier today
                            // with repeatCount 2 goes to 3, and one last launched yesterday with
                            // repeatCount 5 resets to 1.
                            if (TimeUtils.isToday(item.lastLaunchTime)) {
                                item.repeatCount++;
                            } else {
                                item.repeatCount = 1;
                            }
                            item.lastLaunchTime = System.currentTimeMillis();
                            // Saves the updated counters and time before the next screen opens.
                            socialMainActivity.appDatabase.updateAppRecord(item);
                            Context configContext = socialMainActivity.context.getApplicationContext();
                            // When this check passes, the stored today_app_launch_times value plus
                            // one is handed on, with a missing preferences object counting as 0;
                            // otherwise 1 is handed on.
                            if (TimeUtils.isToday(k_2.c(configContext))) {
                                Context context = configContext;
                                SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
                                k_2.j(context, (sharedPreferences == null ? 0 : sharedPreferences.getInt("today_app_launch_times", 0)) + 1);
                            } else {
                                k_2.j(configContext, 1);
                            }
                            Context appContext = configContext;
                            long now = System.currentTimeMillis();
                            SharedPreferences mainPreferences = appContext.getSharedPreferences("main", Context.MODE_PRIVATE);
                            // The write is skipped if no preferences object comes back; apply()
                            // stores the value without waiting for the disk write.
                            SharedPreferences.Editor editor = mainPreferences == null ? null : mainPreferences.edit();
                            if (editor != null) {
                                editor.putLong("last_app_launch_time", now);
                                editor.apply();
                            }
                            Intent intent = new Intent(socialMainActivity.context, StartCountActivity.class);
                            intent.putExtra("pkg_name", item.packageName);
                            // StartCountActivity receives the package and the repeat count just
                            // updated above.
                            intent.putExtra("repeat_count", item.repeatCount);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Analytics analytics = Analytics.getInstance();
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("app", item.packageName);
                            analytics.sendEvent("click_social_app_item", map);
                            socialMainActivity.appLaunched = true;
                            socialMainActivity.startActivity(intent);
                        }
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override // android.view.View.OnLongClickListener
                public boolean onLongClick(View clickedView) {
                    int adapterPosition = SocialAppViewHolder.this.getAdapterPosition();
                    SocialAppAdapter socialAppAdapter = SocialAppAdapter.this;
                    View anchor = view;
                    PopupMenu popupMenu = new PopupMenu(socialAppAdapter.context, anchor);
                    popupMenu.getMenuInflater().inflate(xyz.fenvaria.messenger.R.menu.pop_menu, popupMenu.getMenu());
                    popupMenu.show();
                    // The position captured at press time goes to the menu handler along with the
                    // adapter, so the handler works on the row that was pressed.
                    popupMenu.setOnMenuItemClickListener(new InstallStats(socialAppAdapter, adapterPosition));
                    // Handled here, so the press does not also count as a tap.
                    return true;
                }
            });
        }
    }

    public SocialAppAdapter(Context context) {
        this.context = context;
        // Declares item ids stable, so RecyclerView may match rows across data changes by id.
        setHasStableIds(true);
    }

    @Override // base.BaseListAdapter
    @SuppressLint({"SetTextI18n"})
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A null item returns before any view in the holder is touched.
        AppUsageRecord item = getItem(i);
        if (item == null) {
            return;
        }
        SocialAppViewHolder socialAppViewHolder = (SocialAppViewHolder) viewHolder;
        // Glide gets the whole record as its model, so loading the icon relies on a Glide model
        // loader for AppUsageRecord.
        Glide.with(this.context).load(item).into(socialAppViewHolder.appIcon);
        socialAppViewHolder.appName.setText(item.appName);
        long lastLaunchTime = item.lastLaunchTime;
        // A lastLaunchTime of 0 means no recorded launch and leaves the time blank.
        if (lastLaunchTime != 0) {
            TextView textView = socialAppViewHolder.startTime;
            Context context = this.context;
            long now = System.currentTimeMillis();
            Math.abs(now - lastLaunchTime);
            Date date = new Date(lastLaunchTime);
            // Every label ends with the time of day after a leading space, in US locale; a day
            // prefix is added only for launches outside today.
            String str = new SimpleDateFormat(" HH:mm", Locale.US).format(date);
            // A launch time later than now gets the day-and-month prefix, for example "5 Mar
            // 09:00".
            if (now < lastLaunchTime) {
                str = new SimpleDateFormat("d MMM", Locale.getDefault()).format(date) + str;
            } else {
                long currentTime = System.currentTimeMillis();
                long todayStart = TimeUtils.todayStart;
                // Recompute the cached start of today once the cached day has passed.
                if (todayStart <= 0 || currentTime <= todayStart || currentTime >= 86400000 + todayStart) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(currentTime));
                    // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so
                    // zeroing them gives local midnight, which is then cached in
                    // TimeUtils.todayStart for later rows.
                    calendar.set(11, 0);
                    calendar.set(12, 0);
                    calendar.set(13, 0);
                    calendar.set(14, 0);
                    todayStart = calendar.getTime().getTime();
                    TimeUtils.todayStart = todayStart;
                }
                // Launches after today's start keep only the time, for example " 10:15"; a launch
                // exactly at midnight falls into the earlier-day branches.
                if (lastLaunchTime <= todayStart) {
                    // Within the 24 hours before today's start the label is the yesterday string,
                    // so a launch at 23:00 yesterday shows that string plus " 23:00"; anything
                    // older gets "d MMM" in the device locale.
                    if (lastLaunchTime > todayStart - 86400000) {
                        str = context.getString(R.string.yesterday) + str;
                    } else {
                        str = new SimpleDateFormat("d MMM", Locale.getDefault()).format(date) + str;
                    }
                }
            }
            textView.setText(str);
        } else {
            socialAppViewHolder.startTime.setText("");
        }
        // Avoids dividing by zero and shows nothing rather than "0%" for apps never launched.
        if (item.launchCount == 0 || this.totalLaunches == 0) {
            socialAppViewHolder.percentCount.setText("");
        } else {
            // Truncated, not rounded: 3 launches out of 8 gives 37.5, shown as "37%".
            socialAppViewHolder.percentCount.setText(((int) (item.launchCount * 1.0d / this.totalLaunches * 100.0d)) + "%");
        }
        socialAppViewHolder.launchTimes.setText(String.valueOf(item.launchCount));
        // Only the last row hides its divider.
        if (i == getItemCount() - 1) {
            socialAppViewHolder.listDivider.setVisibility(View.GONE);
        } else {
            socialAppViewHolder.listDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SocialAppViewHolder(androidx.activity.b.inflate(parent, xyz.fenvaria.messenger.R.layout.view_social_app_item, parent, false));
    }

    public interface ItemListener {
    }
}
