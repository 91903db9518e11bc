/*
 * Hides the soft keyboard for the window a given view belongs to; a null view does nothing.
 */
package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyBoardUtils {

    fun hideKeyboard(view: View?) {
        if (view == null) return
        // The safe cast makes this a no-op when no input method manager comes back.
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
