package xyz.fenvaria.messenger.feature.carbluetooth.manager;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

/** The car Bluetooth permission dialog; its list dialog's button closes it (ListDialogClickListener kind 1). */
public class CarBluetoothPermissionDialogFragment extends DialogFragment {
    public static void onListDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
