/*
 * Wraps the set-default card's root view, which is already inflated; with no children bound, it
 * offers only getRoot.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root of view_set_default_card (the set-default-SMS card), included in the main page's layout.
 */
public final class ViewSetDefaultCardBinding implements ViewBinding {
    private final View rootView;

    private ViewSetDefaultCardBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSetDefaultCardBinding bind(@NonNull View rootView) {
        // A null root throws at once with the message rootView, since NonNull alone does not check
        // it.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ViewSetDefaultCardBinding(rootView);
    }
}
