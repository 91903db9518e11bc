/*
 * Wraps the overlay-permission card's root, which is already inflated; it binds no children, so
 * bind is its only factory.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root of view_request_floating (the overlay-permission card), included in the main page's layout.
 */
public final class ViewRequestFloatingBinding implements ViewBinding {
    private final View rootView;

    private ViewRequestFloatingBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRequestFloatingBinding bind(@NonNull View rootView) {
        // The annotation does not stop a null argument at run time, so this check fails at once
        // with the parameter's name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ViewRequestFloatingBinding(rootView);
    }
}
