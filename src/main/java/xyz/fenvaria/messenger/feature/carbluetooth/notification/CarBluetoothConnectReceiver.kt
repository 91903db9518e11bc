package xyz.fenvaria.messenger.feature.carbluetooth.notification

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.greenrobot.eventbus.EventBus
import xyz.fenvaria.messenger.feature.carbluetooth.scan.CarBluetoothScanDialogFragment
import xyz.fenvaria.messenger.shared.business.BluetoothController
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao
import xyz.fenvaria.messenger.shared.data.event.CarBluetoothConnectedStateChangeEvent

/**
 * A Bluetooth device connected: one not yet known as a car opens CarBluetoothDetectorActivity,
 * which offers to add it (as a likely car when its class is car audio or hands-free). A known car
 * turns the temporary driving mode on when the auto-active setting is on (and shows the driving
 * mode notification), and tells the screens.
 */
class CarBluetoothConnectReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
        if (CarBluetoothDao.getCarBluetoothByAddress(context, device.address) != null) {
            if (Settings.isAutoActiveDrivingModeEnabled()) {
                Settings.setTempDrivingModeEnabled(true)
                BluetoothController.showCarBluetoothHangUpNotification(context)
            }
            EventBus.getDefault().post(CarBluetoothConnectedStateChangeEvent())
            return
        }
        val deviceClass = try {
            device.bluetoothClass?.deviceClass
        } catch (e: SecurityException) {
            null
        }
        val isCar = deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO ||
            deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
        CarBluetoothDetectorActivity.start(context, CarBluetoothScanDialogFragment.nameOf(device), device.address, !isCar)
    }
}
