/*
 * Fills a list with the phone's paired Bluetooth devices and swaps pages into the child container.
 * With no device the empty page is shown; a tap on a device puts CarBluetoothAddFragment there
 * with that device's name and address. When the add completes, onCompleteAddCarBluetooth closes
 * the whole dialog. nameOf is also used by CarBluetoothConnectReceiver to label a newly connected
 * device.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.model.CarBluetoothEntity

/**
 * Adding a car: the paired Bluetooth devices to pick from; a pick asks to add it
 * (CarBluetoothAddFragment), and with no paired device CarBluetoothEmptyFragment shows.
 */
class CarBluetoothScanDialogFragment : DialogFragment(), CarBluetoothAddFragment.CarBluetoothAddCallback {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_fragment_car_bluetooth_scan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Empty covers three cases: no paired device, no Bluetooth adapter, and a
        // SecurityException when the permission is missing; all three lead to the empty page.
        val devices = bondedDevices()
        if (devices.isEmpty()) {
            // Only on a fresh start, so a page restored after recreation is not replaced by a new
            // one.
            if (savedInstanceState == null) showPage(CarBluetoothEmptyFragment.newInstance(), CarBluetoothEmptyFragment.TAG)
            return
        }
        // names and devices share indexes, so the list position of a tap picks both the label and
        // the address of the same device.
        val names = devices.map { device -> nameOf(device) }
        view.findViewById<ListView>(R.id.lv_car_bluetooth_scan).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, names)
            setOnItemClickListener { _, _, position, _ ->
                showPage(CarBluetoothAddFragment.newInstance(names[position], devices[position].address, false), CarBluetoothAddFragment.TAG)
            }
        }
    }

    private fun showPage(page: Fragment, tag: String) {
        // replace keeps at most one page in the container; commit runs later, not at once.
        childFragmentManager.beginTransaction().replace(R.id.fl_car_bluetooth_scan_container, page, tag).commit()
    }

    override fun onCompleteAddCarBluetooth(carBluetooth: CarBluetoothEntity, switchAutoDrivingMode: Boolean) {
        // Its arguments are not used. dismissAllowingStateLoss does not throw when the state is
        // already saved, which dismiss would do.
        dismissAllowingStateLoss()
    }

    companion object {
        const val TAG = "CarBluetoothScanDialogFragment"

        private fun bondedDevices(): List<BluetoothDevice> = try {
            // A device without Bluetooth has no default adapter and gets an empty list; toList
            // copies the set into a list that can be indexed.
            BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.toList() ?: emptyList()
        } catch (e: SecurityException) {
            emptyList()
        }

        /** The device's name, or its address when the name cannot be read. */
        fun nameOf(device: BluetoothDevice): String = try {
            // The name is null when the system does not know it yet, and then the address is the
            // label.
            device.name ?: device.address
        } catch (e: SecurityException) {
            device.address
        }
    }
}
