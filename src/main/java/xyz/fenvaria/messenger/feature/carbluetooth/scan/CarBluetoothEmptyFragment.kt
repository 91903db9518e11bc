/*
 * Shows the empty result page of a Bluetooth scan, with a hint in which the settings word is a
 * tappable link. initView wires the close button and builds the hint once the fragment has a
 * context. Tapping the link opens the system Bluetooth settings and dismisses the parent fragment
 * when that parent is a DialogFragment. The binding is valid only between onCreateView and
 * onDestroyView.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.scan

import app.listeners.ClickDispatchListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.databinding.FragmentCarBluetoothEmptyBinding

class CarBluetoothEmptyFragment : Fragment() {

    private var _binding: FragmentCarBluetoothEmptyBinding? = null

    /**
     * Throws if read outside the view's lifetime; only used from onCreateView and initView.
     */
    private val mBinding get() = _binding!!

    private fun initView() {
        mBinding.ivCarBluetoothEmptyClose.setOnClickListener(ClickDispatchListener(this, 15))

        // The hint is only rebuilt when attached; otherwise the text stays as inflated.
        context?.let { context ->
            initBluetoothNotFoundText(mBinding, context)
        }
    }

    private fun initBluetoothNotFoundText(
        binding: FragmentCarBluetoothEmptyBinding,
        context: Context
    ) {
        val settingsLinkText = getString(R.string.settings)
        val emptyHint = getString(R.string.fill_bluetooth_scan_empty, settingsLinkText)
        val spannableString = SpannableString(emptyHint)
        // Finds the first occurrence of the link word in the formatted hint, or -1 when the
        // translated text does not contain it.
        val clickStartIndex = spannableString.indexOf(settingsLinkText)

        // A span is attached only for a found index; otherwise the plain hint is shown. For
        // example, "Open Settings to pair" with "Settings" found at 5 gives a span from 5 to 13.
        if (!(clickStartIndex < 0 || clickStartIndex >= spannableString.length)) {
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_BLUETOOTH_SETTINGS
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    val parentDialog = parentFragment as? DialogFragment
                    // The allowing-state-loss variant avoids an exception if state was already
                    // saved once the settings screen came up.
                    parentDialog?.dismissAllowingStateLoss()
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Replaces the default link styling with the primary color and an underline.
                    ds.color = ContextCompat.getColor(context, R.color.pulseColorPrimary)
                    ds.isUnderlineText = true
                }
            }
            spannableString.setSpan(
                span,
                clickStartIndex,
                clickStartIndex + settingsLinkText.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        binding.tvCarBluetoothEmptyResHint.text = spannableString
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach onClick.
        binding.tvCarBluetoothEmptyResHint.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCarBluetoothEmptyBinding.inflate(inflater, container, false)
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

        const val TAG = "CarBluetoothEmptyFragment"

        /** The close button dismisses the dialog that holds this page. */
        @JvmStatic
        fun onCloseClick(fragment: CarBluetoothEmptyFragment, view: View) {
            // Does nothing when the parent is not a DialogFragment.
            val parentFragment = fragment.parentFragment as? DialogFragment
            parentFragment?.dismissAllowingStateLoss()
        }

        fun newInstance(): CarBluetoothEmptyFragment {
            return CarBluetoothEmptyFragment()
        }
    }
}
