/*
 * Supplies the tabs of a RecyclerTabLayout that is tied to a ViewPager backed by
 * SamplePagerAdapter: one tab per pager group, titled with the group's title. Tapping a tab goes
 * through ClickDispatchListener type 1, which moves the pager to that tab's position. The tab at
 * selectedPosition is drawn with the primary style.
 */
package app.samples;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvelix.chatai.view.RecyclerTabLayout;

import app.listeners.ClickDispatchListener;
import sampledata.SampleGroup;

import xyz.fenvaria.messenger.R;

public class SampleTabAdapter extends RecyclerTabLayout.TabAdapter {

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public final TextView tagView;

        public TagViewHolder(View view) {
            super(view);
            tagView = view.findViewById(R.id.tv_tag);
            view.setOnClickListener(new ClickDispatchListener(this, 1));
        }

        // Gives click handlers access to the owning adapter.
        public SampleTabAdapter getTabAdapter() {
            return SampleTabAdapter.this;
        }
    }

    public final SamplePagerAdapter pagerAdapter;

    public SampleTabAdapter(ViewPager viewPager) {
        super(viewPager);
        // The pager must already have a SamplePagerAdapter set when this constructor runs;
        // otherwise the cast fails, or a null adapter makes later calls throw.
        pagerAdapter = (SamplePagerAdapter) viewPager.getAdapter();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_sample_tag_item, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder viewHolder = (TagViewHolder) holder;
        SampleGroup group = pagerAdapter.groups.get(position);
        viewHolder.tagView.setText(group.title);
        // selectedPosition comes from the base TabAdapter; only that tab gets white text on the
        // primary shape, and every other tab gets dark text on the normal shape.
        if (position == selectedPosition) {
            viewHolder.tagView.setTextColor(Color.WHITE);
            viewHolder.tagView.setBackground(ContextCompat.getDrawable(viewHolder.tagView.getContext(), R.drawable.shape_btn_primary));
        } else {
            viewHolder.tagView.setTextColor(Color.parseColor("#1C232B"));
            viewHolder.tagView.setBackground(ContextCompat.getDrawable(viewHolder.tagView.getContext(), R.drawable.shape_btn_normal));
        }
    }

    @Override
    public int getItemCount() {
        // The tab count follows the pager's group count, so tabs and pages match one to one.
        return pagerAdapter.getCount();
    }
}
