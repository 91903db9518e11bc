package xyz.fenvaria.messenger.feature.carbluetooth.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import app.callbacks.ClickRouter;
import xyz.fenvaria.messenger.R;

/**
 * Shown by the car Bluetooth screen when a car is to be added while Bluetooth is off: "Turn on"
 * asks the system to turn it on, "Cancel" closes.
 */
public class BluetoothEnableDialogFragment extends ThinkDialogFragment {
    public static final String TAG = "BluetoothEnableDialogFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bluetooth_enable, container, false);
        // Kind 19 of the click router routes both buttons to onViewClicked.
        ClickRouter router = new ClickRouter(this, 19);
        view.findViewById(R.id.tv_bluetooth_enable_cancel).setOnClickListener(router);
        view.findViewById(R.id.tv_bluetooth_enable_turn_on).setOnClickListener(router);
        return view;
    }

    public static void onViewClicked(BluetoothEnableDialogFragment target, View view) {
        if (view.getId() == R.id.tv_bluetooth_enable_turn_on) {
            ((CarBluetoothManagerActivity) target.requireActivity()).requestEnableBluetooth();
        }
        target.dismissAllowingStateLoss();
    }
}
