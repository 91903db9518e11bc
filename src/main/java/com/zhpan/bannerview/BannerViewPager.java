/*
 * Wraps a ViewPager2 in a FrameLayout. Setters store the style, indicator, auto-play and loop
 * flags, and create() copies the data into the adapter, adds any overlap scaling, attaches the
 * adapter and starts the timer. The timer is a main-thread Handler that reposts nextPage every
 * interval while there are two or more pages; it is cancelled on detach and restarted on attach. A
 * callback registered in the constructor keeps the indicator on the selected page. The adapter and
 * page style must be set before create() is called.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.DrawableIndicator;

import java.util.List;

/**
 * A banner of pages over a ViewPager2: optional auto play (one page per interval, wrapping round
 * to the first page when it may loop), a page indicator, and page style and margin.
 */
public class BannerViewPager<T> extends FrameLayout {
    /** Page style: pages overlap, the side ones scaled by the page scale. */
    public static final int MULTI_PAGE_OVERLAP = 4;
    /**
     * Delay in milliseconds between auto-play steps, and before the first one.
     */
    private static final long INTERVAL = 3000;

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CompositePageTransformer transformer = new CompositePageTransformer();
    private BaseBannerAdapter<T> adapter;
    private DrawableIndicator indicator;
    private boolean autoPlay;
    private boolean canLoop;
    private int pageStyle;
    private float pageScale = 1f;
    private MarginPageTransformer marginTransformer;
    private OnPageClickListener onPageClickListener;

    /**
     * Each run moves one page forward. With 3 pages on page 2, next is 3: without loop the move is
     * skipped but the runnable still reposts itself, and with loop it jumps to 3 % 3 = 0 without
     * animation, since smooth scroll is only used when next < count. With 0 or 1 page it stops
     * reposting.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next < count || canLoop) {
                    viewPager.setCurrentItem(next % count, next < count);
                }
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        // A composite lets the margin transformer and the overlap scaler both apply; setPageMargin
        // swaps its own entry in this composite.
        viewPager.setPageTransformer(transformer);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setCurrentPosition(position);
                }
            }
        });
    }

    public void setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        // Copies the listener that is already set, so setAdapter and setOnPageClickListener may be
        // called in either order.
        adapter.pageClickListener = onPageClickListener;
    }

    /** Hears taps on the pages, given with the tapped page's position. */
    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        onPageClickListener = listener;
        if (adapter != null) {
            adapter.pageClickListener = listener;
        }
        return this;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setIndicatorView(DrawableIndicator indicator) {
        this.indicator = indicator;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setPageStyle(int pageStyle, float pageScale) {
        this.pageStyle = pageStyle;
        this.pageScale = pageScale;
    }

    public void setOffScreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setPageMargin(int margin) {
        // Removing the previous margin transformer first keeps repeated calls from stacking
        // margins.
        if (marginTransformer != null) {
            transformer.removeTransformer(marginTransformer);
        }
        marginTransformer = new MarginPageTransformer(margin);
        transformer.addTransformer(marginTransformer);
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }

    /** Shows the pages; the set adapter fills them. */
    public void create(List<T> data) {
        adapter.data.clear();
        adapter.data.addAll(data);
        if (pageStyle == MULTI_PAGE_OVERLAP) {
            transformer.addTransformer((page, position) -> {
                // The scale shrinks linearly with distance from the centre, capped at one page.
                // With pageScale 0.85, the centred page (position 0) gets 1, a page at ±0.5 gets
                // 0.925, and one at ±1 or beyond gets 0.85.
                float scale = 1f - (1f - pageScale) * Math.min(1f, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            });
        }
        viewPager.setAdapter(adapter);
        if (indicator != null) {
            indicator.setPageSize(data.size());
            indicator.setCurrentPosition(0);
        }
        // startLoop clears any pending step first, so calling create() again does not start a
        // second timer.
        startLoop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step so the handler does not keep advancing a detached view;
        // onAttachedToWindow restarts it.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private void startLoop() {
        handler.removeCallbacks(nextPage);
        if (autoPlay && adapter != null) {
            handler.postDelayed(nextPage, INTERVAL);
        }
    }

    /** Hears a tap on a page. */
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }
}
