/*
 * Inflates the GIF panel layout and keeps its root with the category list and the category pager,
 * both found by id once at construction.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import xyz.fenvaria.messenger.shared.R;

/** Views of fragment_gif_panel. */
public final class FragmentGifPanelBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvGifPanelCategory;
    public final ViewPager2 vpGifPanelCategory;

    private FragmentGifPanelBinding(View root) {
        // The layout's root must be a LinearLayout for this cast.
        rootView = (LinearLayout) root;
        rvGifPanelCategory = root.findViewById(R.id.rv_gif_panel_category);
        vpGifPanelCategory = root.findViewById(R.id.vp_gif_panel_category);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentGifPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that the returned view is the layout's root; when asked, addView
        // attaches it by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_gif_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentGifPanelBinding(root);
    }
}
