/*
 * Inflates the media panel layout and keeps its root with the module list, the search button and
 * the pager, each found by id once when the binding is built.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import xyz.fenvaria.messenger.shared.R;

/** Views of fragment_digital_media_panel (the compose screen's emoji, GIF and sticker panel). */
public final class FragmentDigitalMediaPanelBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvDigitalMediaPanelModule;
    public final ImageView ivDigitalMediaPanelSearch;
    public final ViewPager2 vpDigitalMediaPanel;

    private FragmentDigitalMediaPanelBinding(View root) {
        // The cast needs the layout's root to be a LinearLayout.
        rootView = (LinearLayout) root;
        rvDigitalMediaPanelModule = root.findViewById(R.id.rv_digital_media_panel_module);
        ivDigitalMediaPanelSearch = root.findViewById(R.id.iv_digital_media_panel_search);
        vpDigitalMediaPanel = root.findViewById(R.id.vp_digital_media_panel);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The only factory: callers pass a parent, which may be null only when attachToParent is
     * false, since addView is called on it.
     */
    public static FragmentDigitalMediaPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the result is the layout's root, not the parent.
        View root = inflater.inflate(R.layout.fragment_digital_media_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentDigitalMediaPanelBinding(root);
    }
}
