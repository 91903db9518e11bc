/*
 * Shows a list of SampleItem rows in a RecyclerView, binding each row's title and content text.
 * Each holder wires a click listener onto its root view, and getItemAdapter lets that listener
 * reach the adapter. pagerAdapter holds the callback that SamplePagerAdapter sets.
 */
package app.samples;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import logging.Logger3;

import com.google.android.material.textfield.w_2;

import java.util.ArrayList;
import java.util.List;

import sampledata.SampleItem;

import xyz.fenvaria.messenger.R;

public class SampleItemAdapter extends RecyclerView.Adapter {
    static {
        Logger3.forClass(SampleItemAdapter.class);
    }

    public interface SampleItemCallback {}

    public class SampleItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView contentView;

        public SampleItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_rv_item);
            // The content view id comes from a different R class than the title id and the layout
            // id.
            contentView = view.findViewById(sms.messenger.mms.text.messaging.sns.R.id.tv_content);
            view.setOnClickListener(new w_2(this, 2));
        }

        // Gives click handlers access to the owning adapter.
        public SampleItemAdapter getItemAdapter() {
            return SampleItemAdapter.this;
        }

    }

    public SampleItemCallback pagerAdapter;
    /**
     * SamplePagerAdapter replaces this whole list with one group's items, and onBindViewHolder
     * reads it by position.
     */
    public List<SampleItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        SampleItemViewHolder viewHolder = (SampleItemViewHolder) holder;
        SampleItem xmlItem = items.get(index);
        viewHolder.titleView.setText(xmlItem.title);
        viewHolder.contentView.setText(xmlItem.content);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_sample_item, parent, false);
        return new SampleItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }
}
