package linkbuilder

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View

/**
 * The span over one link's text: a tap hands the link's text to its click listener.
 */
class TouchableLinkSpan(context: Context, private val link: TextLink) : ClickableSpan() {
    override fun onClick(widget: View) {
        link.clickListener?.onClick(link.text)
    }
}
