package xyz.fenvaria.messenger.shared.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/**
 * The main page's toolbar. It keeps the colour its title is drawn in, so menu icons can be tinted
 * to match it.
 */
class WhitableToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    var textColor: Int = android.graphics.Color.WHITE
        private set

    override fun setTitleTextColor(color: Int) {
        super.setTitleTextColor(color)
        textColor = color
    }
}
