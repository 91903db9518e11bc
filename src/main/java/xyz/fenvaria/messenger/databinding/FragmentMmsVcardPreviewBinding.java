/*
 * Wraps the MMS vCard preview fragment layout and exposes only its FrameLayout root. inflate
 * creates the tree without attaching it, then adds it to parent on request.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/** Views of fragment_mms_vcard_preview. */
public final class FragmentMmsVcardPreviewBinding implements ViewBinding {
    private final FrameLayout rootView;

    private FragmentMmsVcardPreviewBinding(View root) {
        // Fails with ClassCastException if the layout's top element is not a FrameLayout.
        rootView = (FrameLayout) root;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentMmsVcardPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_mms_vcard_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentMmsVcardPreviewBinding(root);
    }
}
