/*
 * Extends RecyclerView with an optional empty-state view and a switch that ignores touch input.
 * The empty view's visibility is worked out again when the adapter is swapped, when the adapter
 * reports a full change, insert or removal through the shared observer, when the empty view is set
 * and when this view's own visibility changes. An EmptyChecker, when set, takes the place of the
 * adapter's item count. setEmptyView clears the checker, so a checker must be assigned after the
 * empty view.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ThinkRecyclerView extends RecyclerView {
    public View emptyView;
    public EmptyChecker emptyChecker;
    /**
     * Starts true, so touches are dispatched normally until setIsInteractive(false) is called.
     */
    public boolean interactive = true;

    public ThinkRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Turns off splitting of touch events, so each multi-touch gesture is delivered to a
        // single child.
        setMotionEventSplittingEnabled(false);

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                    android.R.attr.columnWidth
            });
            typedArray.getDimensionPixelSize(0, -1);
            typedArray.recycle();
        }
    }

    public void setAutoFitGridLayoutColumnWidth(int columnWidth) {

    }

    /** Rows above the adapter's rows; this list holds none. */
    public int getHeaderViewCount() {
        return 0;
    }

    /**
     * Attached only to the current adapter by setAdapter.
     */
    public final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyViewVisibility();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyViewVisibility();
        }
    };

    public void setEmptyView(View emptyView) {
        this.emptyChecker = null;
        this.emptyView = emptyView;
        updateEmptyViewVisibility();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the list hides the empty view too. When the list becomes VISIBLE again with 0
        // items, the recompute shows the empty view once more.
        if (emptyView != null && (visibility == GONE || visibility == INVISIBLE)) {
            emptyView.setVisibility(GONE);
        } else {
            updateEmptyViewVisibility();
        }
    }

    /**
     * Order of checks: the checker wins, then the adapter count, and with no adapter the empty
     * view is hidden. For example, 0 items gives VISIBLE and 3 items gives GONE.
     */
    public final void updateEmptyViewVisibility() {
        if (emptyView != null) {
            if (emptyChecker != null) {
                emptyView.setVisibility(emptyChecker.isEmpty() ? VISIBLE : GONE);
            } else if (getAdapter() != null) {
                emptyView.setVisibility(getAdapter().getItemCount() > 0 ? GONE : VISIBLE);
            } else {
                emptyView.setVisibility(GONE);
            }
        }
    }

    public void setIsInteractive(final boolean interactive) {
        this.interactive = interactive;
    }

    // When not interactive, touch events are consumed without being dispatched
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return !interactive || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering before the swap stops the old adapter's updates from toggling the empty
        // view.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        updateEmptyViewVisibility();
    }

    public interface EmptyChecker {
        boolean isEmpty();
    }
}
