package com.welvelix.chatai.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal strip of tabs kept in step with a ViewPager: the selected tab follows the page and
 * a tapped tab moves the pager (the tab adapter does that).
 */
public class RecyclerTabLayout extends RecyclerView {

    /** Tabs of one pager; selectedPosition is the current page. */
    public abstract static class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ViewPager viewPager;
        public int selectedPosition;

        public TabAdapter(ViewPager viewPager) {
            this.viewPager = viewPager;
            this.selectedPosition = viewPager.getCurrentItem();
        }
    }

    private int indicatorHeight;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setUpWithAdapter(TabAdapter adapter) {
        setAdapter(adapter);
        adapter.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                smoothScrollToPosition(position);
            }
        });
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }
}
