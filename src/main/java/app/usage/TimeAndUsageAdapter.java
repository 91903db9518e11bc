/*
 * Lists per-app figures in one of two modes, both held in a single Pair. The first element, a list
 * of AppUsageRecord, shows launch counts. The second, a list of AppUsageItem, shows formatted
 * usage time. The first list wins whenever it is non-null, in getItemCount and in binding alike,
 * so a Pair holding both lists shows only the records. Each row gets a colour swatch from
 * ColorPalette by position, or the app_analysis_unavailable colour when its value is zero, plus a
 * name and icon; a null package name stands for an "other" bucket with a generic label and icon.
 */
package app.usage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import color.ColorPalette;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;

import java.util.List;

import model.AppUsageItem;
import model.AppUsageRecord;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.util.TimeUtils;

public class TimeAndUsageAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * A null Pair shows no rows; the raw types mean elements are cast when a row binds, so a wrong
     * element type fails only then.
     */
    public Pair usageData;

    public class TimeAndUsageViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public TextView appName;
        public ImageView colorImage;
        public TextView usageText;

        public TimeAndUsageViewHolder(View view) {
            super(view);
            this.colorImage = (ImageView) view.findViewById(R.id.iv_doc_color_img);
            this.appIcon = (ImageView) view.findViewById(R.id.iv_app_icon);
            this.appName = (TextView) view.findViewById(sms.messenger.mms.text.messaging.sns.R.id.tv_app_name);
            this.usageText = (TextView) view.findViewById(R.id.tv_app_time_or_usage);
        }
    }

    public TimeAndUsageAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        Pair pair = this.usageData;
        if (pair == null) {
            return 0;
        }
        // A non-null first list sets the count even when it is empty: an empty first list with
        // five items in the second gives 0 rows.
        List records = (List) pair.first;
        if (records != null) {
            return records.size();
        }
        List items = (List) pair.second;
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String name;
        TimeAndUsageViewHolder timeAndUsageViewHolder = (TimeAndUsageViewHolder) viewHolder;
        // No null check is needed here, because binding only happens for positions below
        // getItemCount, which is 0 for a null Pair.
        Pair pair = this.usageData;
        if (pair.first == null) {
            if (pair.second != null) {
                AppUsageItem appUsageItem = (AppUsageItem) ((List) pair.second).get(i);
                String packageName = appUsageItem.packageName;
                if (packageName == null) {
                    name = this.activity.getString(R.string.other);
                } else {
                    // Resolved from the package name at every bind, unlike the record branch,
                    // which uses the appName already stored on the record.
                    name = AppUtils.getAppName(packageName);
                }
                String usage = TimeUtils.formatDuration(this.activity, appUsageItem.usageTime);
                timeAndUsageViewHolder.appName.setText(name);
                timeAndUsageViewHolder.usageText.setText(usage);
                if (appUsageItem.usageTime != 0) {
                    // The palette is indexed by row position, so it needs at least as many colours
                    // as there are rows.
                    timeAndUsageViewHolder.colorImage.setColorFilter(ColorPalette.colors[i]);
                } else {
                    timeAndUsageViewHolder.colorImage.setColorFilter(ContextCompat.getColor(this.activity, R.color.app_analysis_unavailable));
                }
                if (appUsageItem.packageName != null) {
                    Glide.with(this.activity).load(appUsageItem).into(timeAndUsageViewHolder.appIcon);
                    return;
                } else {
                    Glide.with(this.activity).load(R.drawable.ic_vector_other).into(timeAndUsageViewHolder.appIcon);
                    return;
                }
            }
            // With both lists null there is nothing to bind, and since getItemCount is then 0 this
            // return is not reached by normal binding.
            return;
        }
        AppUsageRecord appUsageRecord = (AppUsageRecord) ((List) pair.first).get(i);
        // A null package marks the "other" bucket, labelled with the shared string instead of the
        // record's appName.
        String recordName = appUsageRecord.packageName == null ? this.activity.getString(R.string.other) : appUsageRecord.appName;
        String count = String.valueOf(appUsageRecord.launchCount);
        timeAndUsageViewHolder.appName.setText(recordName);
        timeAndUsageViewHolder.usageText.setText(count);
        if (appUsageRecord.launchCount != 0) {
            timeAndUsageViewHolder.colorImage.setColorFilter(ColorPalette.colors[i]);
        } else {
            timeAndUsageViewHolder.colorImage.setColorFilter(ContextCompat.getColor(this.activity, R.color.app_analysis_unavailable));
        }
        if (appUsageRecord.packageName != null) {
            Glide.with(this.activity).load(appUsageRecord).into(timeAndUsageViewHolder.appIcon);
        } else {
            Glide.with(this.activity).load(R.drawable.ic_vector_other).into(timeAndUsageViewHolder.appIcon);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TimeAndUsageViewHolder(androidx.activity.b.inflate(viewGroup, R.layout.view_time_and_usage_item, viewGroup, false));
    }
}
