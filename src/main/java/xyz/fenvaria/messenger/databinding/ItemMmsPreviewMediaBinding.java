/*
 * inflate creates the item. The constructor casts its root to FrameLayout and looks up the cover,
 * play and status views once, keeping them in final fields.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/** Views of item_mms_preview_media (one thumbnail of the MMS preview strip). */
public final class ItemMmsPreviewMediaBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView ivMmsPreviewMediaItemCover;
    public final ImageView ivMmsPreviewMediaItemPlay;
    public final View vMmsPreviewMediaItemStatus;

    /**
     * These are plain findViewById calls with no check: an id absent from the layout leaves its
     * field null rather than failing here. The cast fails if the root is not a FrameLayout.
     */
    private ItemMmsPreviewMediaBinding(View root) {
        rootView = (FrameLayout) root;
        ivMmsPreviewMediaItemCover = root.findViewById(R.id.iv_mms_preview_media_item_cover);
        ivMmsPreviewMediaItemPlay = root.findViewById(R.id.iv_mms_preview_media_item_play);
        vMmsPreviewMediaItemStatus = root.findViewById(R.id.v_mms_preview_media_item_status);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemMmsPreviewMediaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // A true attachToParent adds the item after inflation and then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_mms_preview_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemMmsPreviewMediaBinding(root);
    }
}
