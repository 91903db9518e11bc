/*
 * A ThinkItem row that adds a 40dp square image to its end container, filled from a drawable or
 * from a Uri string through Glide, or cleared.
 */
package xyz.fenvaria.messenger.shared.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import thinkitem.ThinkItem

/**
 * A settings row with a small thumbnail at its end (a background or bubble preview).
 */
class ThinkListThumbnailItemView(context: Context?, itemId: Int, title: String) :
    ThinkItem(context, itemId, title) {

    /**
     * CENTER_CROP fills the square, cropping images of other shapes.
     */
    private val thumbnail = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        endContainer.addView(thumbnail, dp(40), dp(40))
    }

    fun updateThumbnail(drawable: Drawable) {
        thumbnail.setImageDrawable(drawable)
    }

    fun updateThumbnail(uri: String) {
        // Glide loads asynchronously and binds the request to this view.
        Glide.with(thumbnail).load(Uri.parse(uri)).into(thumbnail)
    }

    fun clearThumbnail() {
        thumbnail.setImageDrawable(null)
    }
}
