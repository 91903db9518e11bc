package xyz.fenvaria.messenger.feature.digitalmedia.panel

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager

/**
 * The compose screen's emoji, GIF and sticker panel: holds a DigitalMediaPanelFragment, added on
 * first show. What the panel picks goes to the host (a fragment or activity) through the
 * callbacks below.
 */
class DigitalMediaPanelView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface ApplyEmojiCallback {
        fun onApplyEmoji(text: String)

        fun onDeleteEmoji()
    }

    interface ApplyImageCallback {
        fun onApplyImage(uri: Uri, mimeType: String)
    }

    /** Shows the panel, or hides it when shown; [fragmentManager] is the host's own. */
    fun toggle(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentById(id) == null) {
            fragmentManager.beginTransaction().add(id, DigitalMediaPanelFragment.newInstance()).commitNow()
            visibility = View.VISIBLE
        } else {
            visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }
}
