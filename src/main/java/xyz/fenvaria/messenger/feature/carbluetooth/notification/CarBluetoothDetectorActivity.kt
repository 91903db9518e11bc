/*
 * Shows a bottom-anchored prompt that offers to save a detected Bluetooth device as a car device.
 * start packs the name, address and a new-device flag into the intent. initView reads the name and
 * flag to pick the image and hint, and wires the close and Add buttons. Add runs on an IO
 * coroutine: it inserts the device and reads it back by address. Then, on the main thread, it
 * either updates the temporary driving-mode setting and posts a notification before finishing, or
 * shows a save-failure toast.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.notification

import android.view.View
import app.ads.debug.DispatchClickListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.business.BluetoothController
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao
import xyz.fenvaria.messenger.shared.databinding.ActivityCarBluetoothDetectorBinding

class CarBluetoothDetectorActivity : AppCompatActivity() {

    companion object {
        /** The close button ends the prompt. */
        @JvmStatic
        fun onViewClicked(activity: CarBluetoothDetectorActivity, view: View) {
            activity.finish()
        }

        /** The Add button: stores the device. */
        @JvmStatic
        fun onAddClick(activity: CarBluetoothDetectorActivity, bluetoothName: String, view: View) {
            activity.handleAddCarBluetooth(bluetoothName)
        }

        /** Also started from a receiver, outside any task: it opens in a new task then. */
        @JvmStatic
        fun start(context: Context, name: String, address: String, isNewBluetooth: Boolean) {
            // These extra keys must match the ones read back in initView and
            // handleAddCarBluetooth, or those reads fall back to defaults.
            val intent = Intent(context, CarBluetoothDetectorActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("car_bluetooth_name", name)
                .putExtra("car_bluetooth_address", address)
                .putExtra("is_new_car_bluetooth", isNewBluetooth)
            context.startActivity(intent)
        }
    }

    private val mBinding: ActivityCarBluetoothDetectorBinding by lazy {
        ActivityCarBluetoothDetectorBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(mBinding.root)

        initView()
        initData()
    }

    private fun initView() {
        window?.let { window ->
            window.setLayout((resources.displayMetrics.widthPixels * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Tapping outside does not close the prompt, so only the close button or a successful Add
        // ends it.
        setFinishOnTouchOutside(false)

        // With no name extra, the localized unknown text is shown and is also the name stored on
        // Add.
        val bluetoothName = intent?.getStringExtra("car_bluetooth_name") ?: getString(R.string.unknown)

        mBinding.ivCarBluetoothDetectorClose.setOnClickListener(DispatchClickListener(this, 23))
        mBinding.tvCarBluetoothDetectorName.text = getString(R.string.fill_car_bluetooth_name, bluetoothName)
        // True selects the unknown-device icon and hint; false, including a missing extra, selects
        // the add icon and potential-device hint.
        val isNewBluetooth = intent?.getBooleanExtra("is_new_car_bluetooth", false) ?: false
        Glide.with(this)
            .load(if (isNewBluetooth) R.drawable.ic_vector_car_bluetooth_unknown else R.drawable.ic_vector_car_bluetooth_add)
            .into(mBinding.ivCarBluetoothDetectorPlaceholder)
        mBinding.tvCarBluetoothDetectorHint.setText(if (isNewBluetooth) R.string.msg_car_bluetooth_unknown else R.string.msg_car_bluetooth_potential)
        mBinding.tvCarBluetoothDetectorAdd.setOnClickListener { handleAddCarBluetooth(bluetoothName) }
    }

    private fun initData() {
    }

    private fun handleAddCarBluetooth(value: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            val bluetoothName = value
            // Without an address the coroutine ends quietly, with no toast and the prompt left
            // open.
            val bluetoothAddress = intent?.getStringExtra("car_bluetooth_address") ?: return@launch

            val newRowId = CarBluetoothDao.insertCarBluetooth(this@CarBluetoothDetectorActivity, bluetoothName, bluetoothAddress)
            // An id of zero or below counts as a failed insert and leads to the same toast as a
            // failed read-back.
            if (newRowId > 0) {
                val carBluetooth = CarBluetoothDao.getCarBluetoothByAddress(this@CarBluetoothDetectorActivity, bluetoothAddress)
                // Toasts, notifications and finish need the main thread, so the result handling
                // switches back from IO.
                withContext(Dispatchers.Main) {
                    if (carBluetooth != null) {
                        // The temporary driving-mode flag takes the current value of the
                        // auto-activate setting.
                        Settings.setTempDrivingModeEnabled(Settings.isAutoActiveDrivingModeEnabled())
                        BluetoothController.showCarBluetoothHangUpNotification(this@CarBluetoothDetectorActivity)

                        // Finishing only on success keeps the prompt open after a failure, so the
                        // user can press Add again.
                        finish()
                    } else {
                        Toast.makeText(this@CarBluetoothDetectorActivity, R.string.failed_to_save, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@CarBluetoothDetectorActivity, R.string.failed_to_save, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
