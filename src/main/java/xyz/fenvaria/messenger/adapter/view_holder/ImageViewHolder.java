package xyz.fenvaria.messenger.adapter.view_holder;

import android.view.View;

import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;

/** A picture tile of a media grid. */
public class ImageViewHolder extends MultiViewHolder {
    public ImageViewHolder(View itemView) {
        super(itemView);
    }
}
