/*
 * Gives typed access to a bottom bar module's icon, badge text and name text under a FrameLayout
 * root. inflate creates the view and hands it to bind. bind looks up all three views before
 * checking them and refuses to build a binding if any is missing.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/**
 * Views of item_main_bottom_module (one module of the main page's bottom bar).
 */
public final class ItemMainBottomModuleBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView ivMainBottomModuleItemIcon;
    public final TextView tvMainBottomModuleItemBadge;
    public final TextView tvMainBottomModuleItemName;

    private ItemMainBottomModuleBinding(FrameLayout rootView, ImageView ivMainBottomModuleItemIcon,
            TextView tvMainBottomModuleItemBadge, TextView tvMainBottomModuleItemName) {
        this.rootView = rootView;
        this.ivMainBottomModuleItemIcon = ivMainBottomModuleItemIcon;
        this.tvMainBottomModuleItemBadge = tvMainBottomModuleItemBadge;
        this.tvMainBottomModuleItemName = tvMainBottomModuleItemName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMainBottomModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. With attachToParent true the view is added
        // afterwards, and parent must be non-null.
        View root = inflater.inflate(R.layout.item_main_bottom_module, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMainBottomModuleBinding bind(@NonNull View rootView) {
        // All three lookups run before the check. Unlike the id-tracking bindings, the error does
        // not say which view is absent; it names only the layout.
        ImageView icon = rootView.findViewById(R.id.iv_main_bottom_module_item_icon);
        TextView badge = rootView.findViewById(R.id.tv_main_bottom_module_item_badge);
        TextView name = rootView.findViewById(R.id.tv_main_bottom_module_item_name);
        if (icon == null || badge == null || name == null) {
            throw new NullPointerException("Missing required view in item_main_bottom_module");
        }
        // The cast throws a ClassCastException if the layout's root is not a FrameLayout.
        return new ItemMainBottomModuleBinding((FrameLayout) rootView, icon, badge, name);
    }
}
