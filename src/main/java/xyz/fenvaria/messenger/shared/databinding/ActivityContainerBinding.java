/*
 * Inflates the container layout and keeps only its FrameLayout root; no child views are bound.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.shared.R;

/** Views of activity_container. */
public final class ActivityContainerBinding implements ViewBinding {
    private final FrameLayout rootView;

    private ActivityContainerBinding(View root) {
        // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
        rootView = (FrameLayout) root;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached returns the layout's root, not the parent; the parent only supplies
        // layout params, and addView attaches the root by hand, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityContainerBinding(root);
    }
}
