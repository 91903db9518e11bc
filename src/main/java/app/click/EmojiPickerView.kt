package app.click

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One cell of the emoji picker: a tap picks its emoji, a long press on one with variants opens
 * the variant popup (LongClickRouter kind 0).
 */
class EmojiPickerView(
    @JvmField val layoutInflater: LayoutInflater,
    @JvmField val emojiView: TextView,
    @JvmField val emojiClickListener: (EmojiPickerView, EmojiViewItem) -> Unit,
) : RecyclerView.ViewHolder(emojiView) {
    @JvmField
    var emojiViewItem: EmojiViewItem? = null

    init {
        emojiView.setOnClickListener(ViewClickRouter(this, 0))
    }

    fun bind(item: EmojiViewItem) {
        emojiViewItem = item
        emojiView.text = item.emoji
        emojiView.setOnLongClickListener(if (item.variants.isEmpty()) null else LongClickRouter(this, emojiView.context, 0))
    }
}
