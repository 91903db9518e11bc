/*
 * Inflates the emoji panel layout and keeps only its FrameLayout root; no child views are bound.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.shared.R;

/** Views of fragment_emoji_panel. */
public final class FragmentEmojiPanelBinding implements ViewBinding {
    private final FrameLayout rootView;

    private FragmentEmojiPanelBinding(View root) {
        // Throws ClassCastException if the layout's root is not a FrameLayout.
        rootView = (FrameLayout) root;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentEmojiPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached, so the layout's own root comes back; a true attachToParent then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_emoji_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentEmojiPanelBinding(root);
    }
}
