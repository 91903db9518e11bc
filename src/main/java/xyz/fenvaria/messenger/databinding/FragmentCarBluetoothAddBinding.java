/*
 * Binds the car Bluetooth add layout: a back icon and two text views. The constructor casts the
 * root to LinearLayout, then finds the views with unchecked findViewById calls.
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

/** Views of fragment_car_bluetooth_add. */
public final class FragmentCarBluetoothAddBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * May be null: none of the three lookups is checked.
     */
    public final ImageView ivCarBluetoothManagerBack;
    public final TextView tvCarBluetoothAddName;
    public final TextView tvCarBluetoothAdd;

    private FragmentCarBluetoothAddBinding(View root) {
        rootView = (LinearLayout) root;
        ivCarBluetoothManagerBack = root.findViewById(R.id.iv_car_bluetooth_manager_back);
        tvCarBluetoothAddName = root.findViewById(R.id.tv_car_bluetooth_add_name);
        tvCarBluetoothAdd = root.findViewById(R.id.tv_car_bluetooth_add);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentCarBluetoothAddBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns the layout root rather than the parent because attach is false. A parent, when
        // given, only supplies layout parameters until the addView below.
        View root = inflater.inflate(R.layout.fragment_car_bluetooth_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentCarBluetoothAddBinding(root);
    }
}
