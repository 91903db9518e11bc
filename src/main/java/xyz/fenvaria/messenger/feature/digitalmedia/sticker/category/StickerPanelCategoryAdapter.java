package xyz.fenvaria.messenger.feature.digitalmedia.sticker.category;

import android.view.View;

import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener;

/**
 * The click part of the sticker panel's category strip: the listener a tapped row's position is
 * handed to. The list's rows are not part of this build.
 */
public class StickerPanelCategoryAdapter {
    public final ListClickedListener listener;

    public StickerPanelCategoryAdapter(ListClickedListener listener) {
        this.listener = listener;
    }

    /** A tap on a row hands its position to the listener. */
    public static void onCategoryClick(CategoryViewHolder holder, StickerPanelCategoryAdapter adapter, View view) {
        int position = holder.getBindingAdapterPosition();
        if (position >= 0) {
            adapter.listener.onClick(position);
        }
    }
    public static class CategoryViewHolder extends MultiViewHolder {
        public CategoryViewHolder(View itemView) {
            super(itemView);
        }

    }
}
