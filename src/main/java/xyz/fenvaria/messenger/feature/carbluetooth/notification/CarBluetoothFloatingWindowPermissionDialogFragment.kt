/*
 * Shows a non-cancelable dialog that asks the user to grant the overlay (floating window)
 * permission. show adds it only when the activity is alive, no fragment with TAG exists and state
 * is not yet saved. Both buttons send clicks through ViewClickRouter to onPermissionViewClicked,
 * and that handler dismisses the dialog. The binding lives from onCreateView to onDestroyView, and
 * view setup records in shared preferences that the dialog was shown.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.notification

import app.click.ViewClickRouter
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewmodel.CreationExtras
import com.velvotra.core.AdsManager
import appconfig.OverlayPermissionHelper
import xyz.fenvaria.messenger.databinding.DialogFragmentCarBluetoothFloatingWindowPermissionBinding

class CarBluetoothFloatingWindowPermissionDialogFragment : DialogFragment() {

    companion object {
        private const val TAG = "CarBluetoothFloatingWindowPermissionDialogFragment"

        /** Close dismisses; Set asks for the permission, then dismisses. */
        @JvmStatic
        fun onPermissionViewClicked(fragment: CarBluetoothFloatingWindowPermissionDialogFragment, view: View) {
            // Identity check against the Set view; any other view, such as close, skips the
            // request and only dismisses.
            if (view == fragment.mBinding.tvCarBluetoothFloatingWindowPermissionSet) {
                fragment.activity?.let { activity ->
                    AdsManager.getInstance().disableAppOpenAd()
                    OverlayPermissionHelper.requestOverlayPermission(activity)
                }
            }
            // Dismissing with state loss avoids an exception if the activity has already saved
            // state, for example once the permission screen is in front.
            fragment.dismissAllowingStateLoss()
        }

        fun show(activity: AppCompatActivity) {
            // FragmentManager throws if a dialog is committed after state is saved. The tag lookup
            // stops a second copy from stacking on the first.
            if (!activity.isFinishing && !activity.isDestroyed && activity.supportFragmentManager.findFragmentByTag(TAG) == null && !activity.supportFragmentManager.isStateSaved) {
                val dialog = CarBluetoothFloatingWindowPermissionDialogFragment()
                dialog.show(activity.supportFragmentManager, TAG)
            }
        }
    }

    private var _binding: DialogFragmentCarBluetoothFloatingWindowPermissionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val mBinding: DialogFragmentCarBluetoothFloatingWindowPermissionBinding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogFragmentCarBluetoothFloatingWindowPermissionBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val displayMetrics = resources.displayMetrics
            // The dialog window exists by onStart, so width is set here: 85% of a 1080 px display
            // gives 918 px, and the current height is kept.
            val width = (displayMetrics.widthPixels * 0.85f).toInt()
            val height = window.attributes.height
            window.setLayout(width, height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initData()
    }

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    private fun initView() {
        // With isCancelable false, back presses and outside taps do not dismiss the dialog; only
        // the two buttons do.
        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        mBinding.ivCarBluetoothFloatingWindowPermissionClose.setOnClickListener(ViewClickRouter(this, 21))
        mBinding.tvCarBluetoothFloatingWindowPermissionSet.setOnClickListener(ViewClickRouter(this, 21))
    }

    private fun initData() {
        context?.let { context ->
            val sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
            val edit = sp?.edit()
            if (edit != null) {
                // The flag is written on every view creation, including recreation, and apply
                // saves it asynchronously.
                edit.putBoolean("is_shown_car_bluetooth_floating_window_permission_dialog", true)
                edit.apply()
            }
        }
    }
}
