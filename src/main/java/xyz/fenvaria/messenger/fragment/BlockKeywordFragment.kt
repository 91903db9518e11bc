/*
 * Shows the stored blocked keywords in a vertical list and lets the user add one through an input
 * dialog or delete one after a yes/no confirmation. Both changes write to DataSource and then call
 * loadBlacklists, which reads the store on the IO dispatcher, keeps only entries that have a
 * phrase, and on the main thread refills blockKeywordList and either binds a new adapter or shows
 * the empty view. blockKeywordList is shared with the adapter, and only loadBlacklists refills it.
 * The companion functions take the fragment as a parameter and call its private add flow or store
 * a typed phrase.
 */
package xyz.fenvaria.messenger.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import analytics.Analytics

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.BlacklistAdapter
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import app.ads.ActionDispatcher
import app.ads.debug.DispatchClickListener
import app.ui.actions.ActionClickListener
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener

/**
 * Fragment for setting up a list of blocked keywords.
 */
class BlockKeywordFragment : Fragment(), ListClickedListener {

    private var rootView: View? = null
    private var blockEmptyView: View? = null
    private var blockAddButton: View? = null
    internal var rvBlockKeywordView: RecyclerView? = null

    /**
     * Handed to each new BlacklistAdapter as is, and onClick indexes into it, so it must only
     * change on the main thread, as loadBlacklists does.
     */
    internal val blockKeywordList = ArrayList<Blacklist>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_block_keyword, container, false)

        initView()

        return rootView
    }

    /**
     * View models built with the default factory receive no extras from this fragment.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    private fun initView() {
        blockEmptyView = rootView?.findViewById(R.id.empty_view)
        rvBlockKeywordView = rootView?.findViewById(R.id.rv_block_keyword_container)
        rvBlockKeywordView?.layoutManager = LinearLayoutManager(rootView?.context, RecyclerView.VERTICAL, false)
        rootView?.findViewById<View>(R.id.ll_add_container)?.setOnClickListener(DispatchClickListener(this, 26))
        blockAddButton = rootView?.findViewById(R.id.ll_block_keyword_add_container)

        blockAddButton?.setOnClickListener(ActionClickListener(this, 22))
        // Runs after the views are looked up, so setEmptyView and the adapter binding can reach
        // them.
        loadBlacklists()

    }

    private fun addBlacklist() {
        Analytics.getInstance().sendEvent("CLK_AddKeywords", null)
        val dialog = InputNumberDialog.getInstance(InputNumberDialog.InputType.Blacklist_Keyword)
        dialog.addListener(ActionDispatcher(this, 0))
        dialog.showSafely(activity, "InputNumberDialog")
    }

    override fun onClick(index: Int) {
        Analytics.getInstance().sendEvent("CLK_DeleteAddKeywords", null)
        val item = blockKeywordList[index]
        // loadBlacklists adds only entries with a non-null phrase, so the assertion holds for
        // items in this list.
        removePhrase(item.id, item.phrase!!)
    }

    fun loadBlacklists() {
        lifecycleScope.launch(Dispatchers.IO) {
            val loaded = ArrayList<Blacklist>()
            val bList = activity?.let { DataSource.getBlacklistsAsList(it) }

            // A detached fragment (no activity) is treated the same as an empty store.
            if (bList == null || bList.isEmpty()) {
                withContext(Dispatchers.Main) {
                    setEmptyView(true)
                }
            } else {
                // Entries without a phrase are dropped. For example, three stored rows with one
                // null phrase give a two-row list.
                for (b in bList) {
                    if (b.phrase != null) {
                        loaded.add(b)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                // The list is cleared before it is refilled, so a reload never shows duplicates of
                // earlier entries.
                blockKeywordList.clear()
                blockKeywordList.addAll(loaded)
                if (blockKeywordList.isEmpty()) {
                    setEmptyView(true)
                } else {
                    setEmptyView(false)
                    // A fresh adapter is created on each reload, with the fragment as its click
                    // listener, so onClick receives indexes into blockKeywordList.
                    val adapter = BlacklistAdapter(blockKeywordList, this@BlockKeywordFragment)
                    rvBlockKeywordView?.adapter = adapter
                }
            }
        }
    }

    private fun removePhrase(id: Long, phrase: String) {
        // The phrase is inserted into the confirmation text so the user sees which keyword will be
        // removed.
        val message = getString(R.string.remove_keywords, phrase)

        activity?.let {
            AlertDialog.Builder(it)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.yes) { _, _ ->
                        DataSource.deleteBlacklist(it, id)
                        // Reloading rebuilds the list from the store instead of removing the row
                        // locally.
                        loadBlacklists()
                    }
                    .setNegativeButton(android.R.string.no, null)
                    .show()
        }


    }

    companion object {
        /** The add row (ll_add_container) opens the keyword input. */
        @JvmStatic
        fun onViewClicked(fragment: BlockKeywordFragment, view: View) {
            fragment.addBlacklist()
        }

        /** The add button above the list opens the keyword input. */
        @JvmStatic
        fun onAddKeyword(fragment: BlockKeywordFragment, view: View) {
            fragment.addBlacklist()
        }

        /** A phrase typed in the keyword input is stored, then the list is reloaded. */
        @JvmStatic
        fun onPhraseEntered(fragment: BlockKeywordFragment, value: String) {
            fragment.activity?.let {
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    val blacklist = Blacklist()
                    blacklist.phrase = value
                    // The insert runs on the IO dispatcher. The reload is then started from the
                    // main thread, and loadBlacklists moves back to IO for its read.
                    DataSource.insertBlacklist(it, blacklist)

                    withContext(Dispatchers.Main) {
                        fragment.loadBlacklists()
                    }
                }
            }
        }
    }

    /**
     * Passing true hides the list and the add button and shows the empty view. Passing false does
     * the reverse.
     */
    fun setEmptyView(b: Boolean) {
        rvBlockKeywordView?.visibility = if (b) View.GONE else View.VISIBLE
        blockEmptyView?.visibility = if (b) View.VISIBLE else View.GONE
        blockAddButton?.visibility = if (b) View.GONE else View.VISIBLE

    }
}
