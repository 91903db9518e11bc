/*
 * Inflates the sticker-mine layout and keeps its FrameLayout root and the one list inside it,
 * found by id when the binding is built.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.shared.R;

/** Views of fragment_sticker_mine. */
public final class FragmentStickerMineBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final RecyclerView rvStickerMine;

    private FragmentStickerMineBinding(View root) {
        // Requires the layout's root to be a FrameLayout.
        rootView = (FrameLayout) root;
        rvStickerMine = root.findViewById(R.id.rv_sticker_mine);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentStickerMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Detached inflation returns the layout's root while the parent gives layout params; with
        // attachToParent true, the parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_sticker_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentStickerMineBinding(root);
    }
}
