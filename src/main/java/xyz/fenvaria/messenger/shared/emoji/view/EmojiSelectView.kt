/*
 * Builds a vertical picker in code: a grid of emoji cells that fills the space, with the delete
 * key below it on the end side. Each cell is a plain TextView wrapped by EmojiPickerView, and
 * picks from any cell, like taps on the key, go to the one listener given at construction.
 */
package xyz.fenvaria.messenger.shared.emoji.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.EmojiPickerView
import app.click.EmojiViewItem
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.util.listener.EmojiSelectedListener

/**
 * The emoji picker of the compose panel: a grid of emoji (people and hands also in five skin
 * tones, by long press) and a delete key in [color].
 */
@SuppressLint("ViewConstructor")
class EmojiSelectView(context: Context, color: Int, listener: EmojiSelectedListener, inPopup: Boolean) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        // Each TONED base gets a six-entry variant list: the base, then the base with each of the
        // five TONES appended. PLAIN entries get no variants. With 10 toned and 32 plain entries
        // the grid holds 42 cells, which at 8 columns makes six rows, the last with two.
        val items = TONED.split(" ").map { base -> EmojiViewItem(base, listOf(base) + TONES.map { base + it }) } +
            PLAIN.split(" ").map { EmojiViewItem(it, emptyList()) }
        // Height 0 with weight 1 lets the grid take all the height the delete key leaves.
        addView(RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, 8)
            adapter = object : RecyclerView.Adapter<EmojiPickerView>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiPickerView {
                    val cell = TextView(parent.context).apply {
                        textSize = 24f
                        gravity = Gravity.CENTER
                        // The height is 44 dp turned into pixels, for example 121 px at a density
                        // of 2.75; textSize is in sp.
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (44 * resources.displayMetrics.density).toInt())
                    }
                    return EmojiPickerView(LayoutInflater.from(parent.context), cell) { _, item -> listener.onEmojiSelected(item.emoji) }
                }

                override fun onBindViewHolder(holder: EmojiPickerView, position: Int) = holder.bind(items[position])

                override fun getItemCount() = items.size
            }
        }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        // Tinted with the given colour and kept at its own size on the end side.
        addView(ImageView(context).apply {
            id = R.id.iv_emoji_select_delete
            setImageResource(R.drawable.ic_close)
            setColorFilter(color)
            setOnClickListener { listener.onDeleteEmoji() }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
    }

    private companion object {
        const val TONED = "\uD83D\uDC4D \uD83D\uDC4E \uD83D\uDC4B \uD83D\uDC4F \uD83D\uDE4F \uD83D\uDCAA \uD83D\uDC4C \u270C \uD83E\uDD1E \uD83D\uDE4C"
        val TONES = listOf("\uD83C\uDFFB", "\uD83C\uDFFC", "\uD83C\uDFFD", "\uD83C\uDFFE", "\uD83C\uDFFF")
        /**
         * Each string line ends in a space, so split(" ") keeps neighbours apart; a missing space
         * would merge two emoji into one cell, and a doubled space would add an empty cell.
         */
        const val PLAIN = "\uD83D\uDE00 \uD83D\uDE03 \uD83D\uDE04 \uD83D\uDE01 \uD83D\uDE06 \uD83D\uDE05 \uD83D\uDE02 \uD83E\uDD23 " +
            "\uD83D\uDE0A \uD83D\uDE07 \uD83D\uDE42 \uD83D\uDE09 \uD83D\uDE0C \uD83D\uDE0D \uD83E\uDD70 \uD83D\uDE18 " +
            "\uD83D\uDE0B \uD83D\uDE1C \uD83E\uDD14 \uD83D\uDE10 \uD83D\uDE12 \uD83D\uDE14 \uD83D\uDE22 \uD83D\uDE2D " +
            "\uD83D\uDE21 \uD83D\uDE31 \uD83D\uDE34 \uD83D\uDE0E \u2764 \uD83D\uDC94 \uD83C\uDF89 \uD83D\uDD25"
    }
}
