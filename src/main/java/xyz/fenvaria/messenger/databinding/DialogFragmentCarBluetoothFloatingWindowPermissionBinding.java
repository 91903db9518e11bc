/*
 * Binds the car Bluetooth floating window permission dialog layout, exposing a close ImageView and
 * a set TextView. The single inflate always takes a parent argument. The constructor looks up both
 * views without checking them for null.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/** Views of dialog_fragment_car_bluetooth_floating_window_permission. */
public final class DialogFragmentCarBluetoothFloatingWindowPermissionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivCarBluetoothFloatingWindowPermissionClose;
    public final TextView tvCarBluetoothFloatingWindowPermissionSet;

    private DialogFragmentCarBluetoothFloatingWindowPermissionBinding(View root) {
        rootView = (LinearLayout) root;
        ivCarBluetoothFloatingWindowPermissionClose = root.findViewById(R.id.iv_car_bluetooth_floating_window_permission_close);
        tvCarBluetoothFloatingWindowPermissionSet = root.findViewById(R.id.tv_car_bluetooth_floating_window_permission_set);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogFragmentCarBluetoothFloatingWindowPermissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so the layout's own root comes back for the constructor. Attaching
        // happens below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_fragment_car_bluetooth_floating_window_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogFragmentCarBluetoothFloatingWindowPermissionBinding(root);
    }
}
