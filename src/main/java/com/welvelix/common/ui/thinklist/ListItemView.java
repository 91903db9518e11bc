package com.welvelix.common.ui.thinklist;

import android.content.Context;
import android.view.View;

import app.ui.actions.ActionClickListener;
import thinkitem.ThinkItem;

/**
 * A plain settings row: a tap (ActionClickListener case 4) tells the item click listener the
 * row's position and id (the view's id is the item's id).
 */
public class ListItemView extends ThinkItem {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int id);
    }

    public OnItemClickListener itemClickListener;

    public ListItemView(Context context, int itemId, String title) {
        super(context, itemId, title);
        setId(itemId);
        setOnClickListener(new ActionClickListener(this, 4));
    }
}
