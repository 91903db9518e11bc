package xyz.fenvaria.messenger.feature.digitalmedia.sticker.category;

import android.view.View;

import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener;

/**
 * The click part of the sticker panel's pictures: the listener a tapped row's position is
 * handed to. The list's rows are not part of this build.
 */
public class StickerPanelPictureAdapter {
    public final ListClickedListener listener;

    public StickerPanelPictureAdapter(ListClickedListener listener) {
        this.listener = listener;
    }

    /** A tap on a row hands its position to the listener. */
    public static void onPictureClick(PictureViewHolder holder, StickerPanelPictureAdapter adapter, View view) {
        int position = holder.getBindingAdapterPosition();
        if (position >= 0) {
            adapter.listener.onClick(position);
        }
    }
    public static class PictureViewHolder extends MultiViewHolder {
        public PictureViewHolder(View itemView) {
            super(itemView);
        }

    }
}
