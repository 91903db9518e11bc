/*
 * Inflates the sticker list screen and keeps its root along with the top bar, back button, title,
 * tab strip and pager. Each is found by id once, so callers reach them as fields instead of
 * looking them up again.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import xyz.fenvaria.messenger.shared.R;

/** Views of activity_sticker_list. */
public final class ActivityStickerListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout llStickerListTopBar;
    public final ImageView ivStickerListBack;
    public final TextView tvStickerListTitle;
    public final TabLayout tlStickerListModule;
    public final ViewPager2 vpStickerListModule;

    /**
     * Every lookup runs once here, right after inflation; the cast needs the layout's root to be a
     * LinearLayout.
     */
    private ActivityStickerListBinding(View root) {
        rootView = (LinearLayout) root;
        llStickerListTopBar = root.findViewById(R.id.ll_sticker_list_top_bar);
        ivStickerListBack = root.findViewById(R.id.iv_sticker_list_back);
        tvStickerListTitle = root.findViewById(R.id.tv_sticker_list_title);
        tlStickerListModule = root.findViewById(R.id.tl_sticker_list_module);
        vpStickerListModule = root.findViewById(R.id.vp_sticker_list_module);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityStickerListBinding inflate(LayoutInflater inflater) {
        // No parent, so the root is created without a container's layout params.
        return inflate(inflater, null, false);
    }

    public static ActivityStickerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation returns the layout's own root; with attachToParent true, the parent
        // must be non-null for addView.
        View root = inflater.inflate(R.layout.activity_sticker_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityStickerListBinding(root);
    }
}
