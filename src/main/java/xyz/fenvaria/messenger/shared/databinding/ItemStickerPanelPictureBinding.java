/*
 * Inflates one sticker cell of the sticker panel and keeps its FrameLayout root and the image
 * inside it, found by id once.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.shared.R;

/** Views of item_sticker_panel_picture. */
public final class ItemStickerPanelPictureBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView ivStickerPanelPictureItem;

    private ItemStickerPanelPictureBinding(View root) {
        // The cast requires the item's root to be a FrameLayout.
        rootView = (FrameLayout) root;
        ivStickerPanelPictureItem = root.findViewById(R.id.iv_sticker_panel_picture_item);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemStickerPanelPictureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation keeps the cell's own root as the result; a true attachToParent needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.item_sticker_panel_picture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemStickerPanelPictureBinding(root);
    }
}
