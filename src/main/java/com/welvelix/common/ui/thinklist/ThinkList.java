/*
 * Lays out a settings list top to bottom: setAdapter clears the layout, then adds each of the
 * adapter's item views in list order at full width, putting a one-pixel divider before every item
 * but the first when the adapter's showDivider is set. The adapter is kept only so that getAdapter
 * can return it.
 */
package com.welvelix.common.ui.thinklist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.List;

import thinkitem.ThinkItem;
import thinkitem.ThinkListAdapter;
import xyz.fenvaria.messenger.R;

/**
 * A settings list: shows the adapter's rows one under another, with thin dividers between them
 * when the adapter asks for them.
 */
public class ThinkList extends LinearLayout {

    public ThinkList(Context context) {
        this(context, null);
    }

    public ThinkList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private ThinkListAdapter mAdapter;

    public ThinkListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ThinkListAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        List<ThinkItem> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            ThinkItem item = items.get(i);
            // A view can have only one parent, so an item still held by another layout is detached
            // first; addView would throw otherwise.
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            // Dividers go only between rows: with three items and showDivider set, the layout gets
            // item, divider, item, divider, item, which is five children.
            if (i > 0 && adapter.showDivider) {
                View divider = new View(getContext());
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.screens_placeholder));
                // The height of 1 is one raw pixel, not dp, so the divider stays one pixel thick
                // at every screen density.
                addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
