/*
 * Reads its list kind from the arguments set by newInstance, titles the header to match, and on
 * first creation puts the matching list fragment into the container under a fixed tag. The delete
 * icon goes through a confirmation dialog to clearAll. clearAll deletes the blacklist rows of the
 * page's kind on an IO coroutine. Back on the main thread it finds the list by its tag to reload
 * it, and asks BlockActivity to refresh its count.
 */
package xyz.fenvaria.messenger.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ads.debug.DispatchClickListener
import app.ui.actions.ActionClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BlockActivity
import xyz.fenvaria.messenger.shared.data.DataSource

/**
 * The block screen's page for blocked keywords or blocked numbers: a header with back and
 * clear-all, over the keyword list ([BlockKeywordFragment]) or the number list
 * ([BlockContactFragment]).
 */
class CustomBlockedFragment : Fragment() {

    enum class BlockType {
        Keywords, Contacts
    }

    /**
     * Read from the arguments on each use, so it survives recreation. With no arguments or no key
     * it is Keywords; a stored string that is not one of the enum's names would make valueOf
     * throw.
     */
    private val blockType: BlockType
        get() = BlockType.valueOf(arguments?.getString(KEY_BLOCK_TYPE) ?: BlockType.Keywords.name)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_custom_blocked, container, false)
        root.findViewById<TextView>(R.id.tv_custom_blocked_title).setText(
            if (blockType == BlockType.Keywords) R.string.spam_keywords else R.string.blocked_numbers
        )
        // Kind 27 of the click listener routes to onViewClicked, kind 23 of the action listener
        // to onDelete.
        root.findViewById<View>(R.id.iv_custom_blocked_back).setOnClickListener(DispatchClickListener(this, 27))
        root.findViewById<View>(R.id.iv_custom_blocked_delete).setOnClickListener(ActionClickListener(this, 23))
        // After recreation the child fragment manager restores the list under the same tag, and
        // replacing it again would throw the restored list away for a new one.
        if (savedInstanceState == null) {
            val list = if (blockType == BlockType.Keywords) BlockKeywordFragment() else BlockContactFragment()
            childFragmentManager.beginTransaction()
                .replace(R.id.fcv_block_container, list, LIST_TAG)
                .commit()
        }
        return root
    }

    private fun clearAll() {
        val ctx = context ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            val keywords = blockType == BlockType.Keywords
            // Keyword rows are those with a phrase; number rows are those with a non-empty phone
            // number. A row with both is deleted by either page's clear-all.
            DataSource.getBlacklistsAsList(ctx)
                .filter { if (keywords) it.phrase != null else !it.phoneNumber.isNullOrEmpty() }
                .forEach { DataSource.deleteBlacklist(ctx, it.id) }
            withContext(Dispatchers.Main) {
                // The lookup uses the tag given when the list was added, so it reaches whichever
                // kind is shown. Any other fragment, or none, gets no reload.
                when (val list = childFragmentManager.findFragmentByTag(LIST_TAG)) {
                    is BlockKeywordFragment -> list.loadBlacklists()
                    is BlockContactFragment -> list.loadBlacklists()
                }
                (activity as? BlockActivity)?.updateBlockNumber()
            }
        }
    }

    companion object {
        private const val KEY_BLOCK_TYPE = "block_type"
        private const val LIST_TAG = "BlockedList"

        @JvmStatic
        fun newInstance(blockType: BlockType): CustomBlockedFragment {
            // The kind is stored by its name and turned back into the enum by blockType.
            return CustomBlockedFragment().apply {
                arguments = Bundle().apply { putString(KEY_BLOCK_TYPE, blockType.name) }
            }
        }

        /** The back arrow. */
        @JvmStatic
        fun onViewClicked(fragment: CustomBlockedFragment, view: View) {
            fragment.activity?.onBackPressed()
        }

        /** Clear-all, after a confirmation. */
        @JvmStatic
        fun onDelete(fragment: CustomBlockedFragment, view: View) {
            // With the fragment detached there is no activity to build the dialog on, so nothing
            // is shown.
            val activity = fragment.activity ?: return
            AlertDialog.Builder(activity)
                .setMessage(R.string.clear_all_blocked)
                .setPositiveButton(android.R.string.ok) { _, _ -> fragment.clearAll() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }
}
