package xyz.fenvaria.messenger.activity.main

import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.preference.PreferenceFragmentCompat
import xyz.fenvaria.messenger.activity.MessengerActivity

/**
 * The main page and the system bars: the window draws the bar backgrounds itself, and the
 * settings-like pages shown in the page keep their last rows above the navigation bar.
 */
class MainInsetController(private val activity: MessengerActivity) {

    /** Set while the page is paused: the bar insets are asked for again on return. */
    private var insetsStale = false

    fun applyWindowStatusFlags() {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    fun onPause() {
        insetsStale = true
    }

    fun onResume() {
        if (insetsStale) {
            insetsStale = false
            activity.findViewById<View>(android.R.id.content)?.let { ViewCompat.requestApplyInsets(it) }
        }
    }

    fun modifyPreferenceFragmentElements(fragment: PreferenceFragmentCompat) {
        val list = fragment.listView ?: return
        list.clipToPadding = false
        ViewCompat.setOnApplyWindowInsetsListener(list) { view, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
            insets
        }
        ViewCompat.requestApplyInsets(list)
    }
}
