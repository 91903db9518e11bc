package xyz.fenvaria.messenger.feature.carbluetooth.manager;

import android.view.View;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

/**
 * A dialog whose content is not part of this build; its routed controls close it.
 */
public class BluetoothEnableDialogFragment extends ThinkDialogFragment {
    public static void onViewClicked(BluetoothEnableDialogFragment target, View view) {
        target.dismissAllowingStateLoss();
    }
}
