package xyz.fenvaria.messenger.activity.main

import android.view.MenuItem
import com.miguelcatalan.materialsearchview.MaterialSearchView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity

/**
 * Search on the main page: the search bar (R.id.search_view) over the toolbar filters the
 * conversation list in front by name and text as the query is typed; closing it shows the whole
 * list.
 */
class MainSearchHelper(private val activity: MessengerActivity) {

    private val searchView: MaterialSearchView? by lazy { activity.findViewById<MaterialSearchView>(R.id.search_view) }

    private var attached = false

    private fun attach(view: MaterialSearchView) {
        if (attached) {
            return
        }
        attached = true
        view.setOnQueryTextListener(object : MaterialSearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                filter(newText)
                return true
            }
        })
    }

    /** Filters the list in front: the main one, or another page's (the unread list). */
    private fun filter(query: String?) {
        activity.navController.shownConversationList?.adapter?.filter(query)
    }

    fun setup(searchItem: MenuItem) {
        val view = searchView ?: return
        attach(view)
        view.setMenuItem(searchItem)
    }

    /** Opens the search bar; [clearQuery] starts from an empty query instead of the last one. */
    fun openSearch(clearQuery: Boolean) {
        val view = searchView ?: return
        attach(view)
        if (clearQuery) {
            view.setQuery("")
        }
        view.showSearch()
    }

    /** Returns true when a search was open and is now closed. */
    fun closeSearch(): Boolean {
        val view = searchView ?: return false
        if (!view.isSearchOpen) {
            return false
        }
        view.closeSearch()
        filter(null)
        return true
    }

    companion object {
        /** Filters the conversation list by [query]; kind 19 of the dispatching runnable runs it under this name. */
        @JvmStatic
        @JvmName("setupDeleteButton\$lambda\$2")
        fun applyQuery(helper: MainSearchHelper, query: String) {
            helper.filter(query)
        }
    }
}
