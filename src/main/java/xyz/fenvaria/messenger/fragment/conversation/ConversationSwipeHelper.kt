package xyz.fenvaria.messenger.fragment.conversation

import android.view.View
import com.google.android.material.snackbar.Snackbar
import xyz.fenvaria.messenger.R

/**
 * The short notices ("snackbars") of a conversation list, shown at the bottom of the main page;
 * they are dismissed when the page is left.
 */
class ConversationSwipeHelper(private val fragment: ConversationListFragment) {

    private val snackbars = mutableListOf<Snackbar>()

    fun showSnackbar(text: String) {
        val activity = fragment.activity ?: return
        val anchor = activity.findViewById<View>(R.id.snackbar_container) ?: fragment.view ?: return
        val snackbar = Snackbar.make(anchor, text, Snackbar.LENGTH_LONG)
        snackbars.add(snackbar)
        snackbar.show()
    }

    fun dismissSnackbars() {
        for (snackbar in snackbars) {
            snackbar.dismiss()
        }
        snackbars.clear()
    }
}
