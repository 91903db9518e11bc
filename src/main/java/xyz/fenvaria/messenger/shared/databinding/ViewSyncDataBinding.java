package xyz.fenvaria.messenger.shared.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root of view_sync_data (the message sync card), included in the main page's layout.
 */
public final class ViewSyncDataBinding implements ViewBinding {
    private final View rootView;

    private ViewSyncDataBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSyncDataBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ViewSyncDataBinding(rootView);
    }
}
