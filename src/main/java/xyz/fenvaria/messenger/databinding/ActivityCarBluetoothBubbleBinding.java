/*
 * Wraps the car Bluetooth bubble layout, whose only exposed view is its FrameLayout root.
 * Inflation follows the same steps as the other bindings: inflate without attaching, then add to
 * parent on request.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.R;

/** Views of activity_car_bluetooth_bubble. */
public final class ActivityCarBluetoothBubbleBinding implements ViewBinding {
    private final FrameLayout rootView;

    private ActivityCarBluetoothBubbleBinding(View root) {
        // Throws ClassCastException if the layout's top element is not a FrameLayout.
        rootView = (FrameLayout) root;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityCarBluetoothBubbleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCarBluetoothBubbleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_car_bluetooth_bubble, parent, false);
        if (attachToParent) {
            // Reached only with attachToParent true, where parent must not be null.
            parent.addView(root);
        }
        return new ActivityCarBluetoothBubbleBinding(root);
    }
}
