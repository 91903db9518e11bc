/*
 * Wraps an already inflated banner placeholder view; it binds no children and does no inflating,
 * so getRoot is its only use.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root of view_edit_banner_placeholder (the bottom banner's placeholder), included in the main page's layout.
 */
public final class ViewEditBannerPlaceholderBinding implements ViewBinding {
    private final View rootView;

    private ViewEditBannerPlaceholderBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewEditBannerPlaceholderBinding bind(@NonNull View rootView) {
        // NonNull is not checked at run time, so a null root fails here, by name, instead of later
        // in getRoot's callers.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ViewEditBannerPlaceholderBinding(rootView);
    }
}
