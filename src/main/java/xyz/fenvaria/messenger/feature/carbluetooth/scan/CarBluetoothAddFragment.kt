/*
 * Shows a confirm page for saving one Bluetooth device as a car device, using the name and address
 * that newInstance puts in the arguments bundle. Tapping Add goes through onAddClick to
 * handleAddCarBluetooth, which inserts the row via CarBluetoothDao on the IO dispatcher and reads
 * it back by address. It then switches to the main thread to notify the hosting activity and/or
 * parent fragment through CarBluetoothAddCallback, or shows a failure toast. The back button
 * removes this fragment from its parent's child fragment manager, and the binding is valid only
 * between onCreateView and onDestroyView.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.scan

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.databinding.FragmentCarBluetoothAddBinding
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao
import xyz.fenvaria.messenger.shared.data.model.CarBluetoothEntity

class CarBluetoothAddFragment : Fragment() {

    private var _binding: FragmentCarBluetoothAddBinding? = null

    /**
     * Non-null view of _binding that throws if read before onCreateView or after onDestroyView, so
     * it may only be used while the view exists.
     */
    private val mBinding get() = _binding!!

    /**
     * Can be implemented by the hosting activity, the parent fragment or both; when both implement
     * it, both are called with the same entity.
     */
    interface CarBluetoothAddCallback {
        fun onCompleteAddCarBluetooth(carBluetooth: CarBluetoothEntity, switchAutoDrivingMode: Boolean)
    }

    private fun initView() {
        // Falls back to the localized unknown string when no name was passed; this value is both
        // shown and stored in the database.
        val carBluetoothName =
            arguments?.getString(EXTRA_CAR_BLUETOOTH_NAME) ?: getString(R.string.unknown)

        mBinding.ivCarBluetoothManagerBack.setOnClickListener { view ->
            if (!isAdded || isStateSaved) {
                return@setOnClickListener
            }
            // Only a fragment nested in a parent fragment can close itself here; without a parent
            // the click does nothing.
            val parentFragment = parentFragment ?: return@setOnClickListener
            parentFragment.childFragmentManager.beginTransaction()
                .remove(this)
                .commit()
        }

        mBinding.tvCarBluetoothAddName.text =
            getString(R.string.fill_car_bluetooth_name, carBluetoothName)
        mBinding.tvCarBluetoothAdd.setOnClickListener { view -> onAddClick(this, carBluetoothName, view) }
    }

    private fun handleAddCarBluetooth(carBluetoothName: String) {
        // Scoped to the view lifecycle, so destroying the view cancels the work at its next
        // suspension point, such as the switch to the main thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val context = context ?: return@launch

            val carBluetoothAddress =
                arguments?.getString(EXTRA_CAR_BLUETOOTH_ADDRESS) ?: return@launch

            // Any returned value above 0 counts as success; 0 or a negative value leads to the
            // failure toast in the else branch.
            val insertSuccessful =
                CarBluetoothDao.insertCarBluetooth(
                    context,
                    carBluetoothName,
                    carBluetoothAddress
                ) > 0L

            if (insertSuccessful) {
                // Re-reads the row by address so callbacks receive the stored entity; a null
                // result also ends in the failure toast.
                val carBluetoothEntity = CarBluetoothDao.getCarBluetoothByAddress(
                    context,
                    carBluetoothAddress
                )
                withContext(Dispatchers.Main) {
                    // Set once the activity or the parent fragment was told; otherwise the
                    // failure toast shows.
                    var callbackSend = false

                    if (carBluetoothEntity != null) {
                        Analytics.getInstance().sendEvent("ACT_SuccessAddCarBluetooth", null)
                        // Seeds the temporary driving-mode flag from the auto-active driving-mode
                        // setting before the host is told.
                        Settings.setTempDrivingModeEnabled(Settings.isAutoActiveDrivingModeEnabled())

                        val switchAutoDrivingMode =
                            arguments?.getBoolean("switch_auto_driving_mode") ?: false
                        val activityCallback = activity as? CarBluetoothAddCallback
                        activityCallback?.let {
                            it.onCompleteAddCarBluetooth(carBluetoothEntity, switchAutoDrivingMode)
                            callbackSend = true
                        }
                        val parentCallback = parentFragment as? CarBluetoothAddCallback
                        parentCallback?.let {
                            it.onCompleteAddCarBluetooth(carBluetoothEntity, switchAutoDrivingMode)
                            callbackSend = true
                        }
                    }

                    // Covers both a null entity and a host that implements neither callback, even
                    // though the row was already inserted.
                    if (!callbackSend) {
                        Toast.makeText(context, R.string.failed_to_save, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, R.string.failed_to_save, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCarBluetoothAddBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {

    }

    companion object {

        const val TAG = "CarBluetoothAddFragment"

        /** The Add button: stores the device. */
        @JvmStatic
        fun onAddClick(fragment: CarBluetoothAddFragment, carBluetoothName: String, view: View) {
            Analytics.getInstance().sendEvent("CLK_AddCarBluetooth", null)
            fragment.handleAddCarBluetooth(carBluetoothName)
        }

        /**
         * Argument keys are shared between newInstance and the readers in initView and
         * handleAddCarBluetooth.
         */
        private const val EXTRA_CAR_BLUETOOTH_NAME = "car_bluetooth_name"

        private const val EXTRA_CAR_BLUETOOTH_ADDRESS = "car_bluetooth_address"

        /**
         * The values go into the arguments bundle, which the framework restores when it recreates
         * the fragment, so name, address and flag survive recreation.
         */
        fun newInstance(
            name: String,
            address: String,
            switchAutoDrivingMode: Boolean
        ): CarBluetoothAddFragment {
            val fragment = CarBluetoothAddFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_CAR_BLUETOOTH_NAME, name)
            bundle.putString(EXTRA_CAR_BLUETOOTH_ADDRESS, address)
            bundle.putBoolean("switch_auto_driving_mode", switchAutoDrivingMode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
