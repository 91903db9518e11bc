/*
 * Shows a confirmation dialog for deleting one sticker group and, on confirm, hands the group and
 * its list position back to the parent fragment. show stores both values in the fragment's
 * arguments, onCreateView inflates the layout and wires the two buttons, and onStart sizes the
 * window. If the parent fragment does not implement StickerConfirmDeleteCallback, confirming only
 * closes the dialog.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo

class StickerConfirmDeleteDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView before setupView runs, because setupView finds the buttons through it.
     */
    var rootView: View? = null

    /**
     * Implemented by the hosting parent fragment, which receives the confirmed group and its
     * position.
     */
    interface StickerConfirmDeleteCallback {
        fun onDeleteClicked(info: StickerGroupInfo, position: Int)
    }

    private fun setupView() {
        val tvCancel = rootView?.findViewById<TextView>(R.id.tv_delete_sticker_cancel)
        val tvDelete = rootView?.findViewById<TextView>(R.id.tv_delete_sticker_delete)
        tvCancel?.setTextColor(Settings.mainColorSet.color)
        tvDelete?.setTextColor(Settings.mainColorSet.color)

        tvCancel?.setOnClickListener { onCancelClicked(it) }
        tvDelete?.setOnClickListener { confirmDelete(it) }
    }

    private fun onCancelClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun confirmDelete(view: View) {
        // Reads back the group that newInstance stored. If it is missing, nothing is reported, but
        // the dialog still closes below.
        val info: StickerGroupInfo? = arguments?.getParcelable(EXTRA_STICKER_GROUP_INFO)
        when {
            info == null -> {}
            else -> {
                val f = parentFragment
                if (f is StickerConfirmDeleteCallback) {
                    // The position falls back to -1 only when the arguments bundle itself is
                    // absent.
                    f.onDeleteClicked(info, arguments?.getInt(EXTRA_STICKER_GROUP_POSITION) ?: -1)
                }
            }
        }

        // dismissAllowingStateLoss lets the dialog close after a click even when the fragment
        // state has already been saved.
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.dialog_confirm_delete_sticker, container, false)
        setupView()

        return rootView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            val width = resources.displayMetrics.widthPixels
            // The width is 85% of the screen width, so 1080 px gives 918 px, and -2 is
            // WRAP_CONTENT for the height.
            setLayout((width * 0.85f).toInt(), -2)

            setBackgroundDrawableResource(R.color.transparent)
        }
    }

    companion object {
        private const val TAG = "ConfirmDeleteStickerDialog"
        private const val EXTRA_STICKER_GROUP_INFO = "sticker_group_info"
        private const val EXTRA_STICKER_GROUP_POSITION = "sticker_group_position"

        /**
         * Private, so callers go through show, which adds the duplicate check.
         */
        private fun newInstance(info: StickerGroupInfo, position: Int): StickerConfirmDeleteDialogFragment {
            val fragment = StickerConfirmDeleteDialogFragment()

            val args = Bundle()
            args.putParcelable(EXTRA_STICKER_GROUP_INFO, info)
            args.putInt(EXTRA_STICKER_GROUP_POSITION, position)
            fragment.arguments = args

            return fragment
        }

        fun show(fragmentManager: FragmentManager, info: StickerGroupInfo, position: Int) {
            // A dialog already added under TAG blocks a second one, so repeated taps open only one
            // dialog.
            if (fragmentManager.findFragmentByTag(TAG) != null) return

            newInstance(info, position).show(fragmentManager, TAG)
        }
    }
}
