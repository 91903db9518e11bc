/*
 * Drives a horizontal row of text tabs where one position counts as selected, starting at 0.
 * onCreateViewHolder builds each tab as a centered TextView and routes its taps to
 * TabViewHolder.onTabClick. That method moves the selection, asks the old and new rows to rebind,
 * and calls the listener. onBindViewHolder then colors each row from the current selection.
 */
package xyz.fenvaria.messenger.feature.bubble.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.autoreply.SettingsClickListener;
import xyz.fenvaria.messenger.R;

/**
 * A row of tabs (their titles); a tap selects a tab, marks it and tells the listener.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private final List<String> mTitles;
    private final OnTabSelectedListener mListener;
    /**
     * Index into mTitles; starts at 0 and is changed only by onTabClick.
     */
    private int mSelectedPosition;

    public TabAdapter(List<String> titles, OnTabSelectedListener listener) {
        mTitles = titles;
        mListener = listener;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView title = new TextView(parent.getContext());
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        title.setGravity(Gravity.CENTER);
        // Horizontal padding of a tenth of the screen density in pixels; for example, 48 px at 480
        // dpi.
        int padding = parent.getResources().getDisplayMetrics().densityDpi / 10;
        title.setPadding(padding, 0, padding, 0);
        TabViewHolder holder = new TabViewHolder(title);
        // Kind 5 of the click listener routes to the holder's onTabClick.
        title.setOnClickListener(new SettingsClickListener(this, holder, 5));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        holder.title.setText(mTitles.get(position));
        boolean selected = position == mSelectedPosition;
        // Every bind sets both the selected state and the color, so a recycled view never keeps
        // the look of the tab it showed before.
        holder.title.setSelected(selected);
        holder.title.setTextColor(ContextCompat.getColor(holder.title.getContext(),
                selected ? R.color.screens_accent : R.color.tab_unselect_color));
    }

    @Override
    public int getItemCount() {
        return mTitles.size();
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public TabViewHolder(TextView title) {
            super(title);
            this.title = title;
        }

        public static void onTabClick(TabAdapter adapter, TabViewHolder holder, View view) {
            int position = holder.getBindingAdapterPosition();
            // A row with no adapter position (NO_POSITION, −1), or a tap on the tab already
            // selected, changes nothing and does not call the listener.
            if (position < 0 || position == adapter.mSelectedPosition) {
                return;
            }
            int previous = adapter.mSelectedPosition;
            adapter.mSelectedPosition = position;
            // Only the two affected rows rebind: going from tab 0 to tab 2 redraws rows 0 and 2
            // with swapped colors.
            adapter.notifyItemChanged(previous);
            adapter.notifyItemChanged(position);
            if (adapter.mListener != null) {
                adapter.mListener.onTabSelected(position);
            }
        }
    }
}
