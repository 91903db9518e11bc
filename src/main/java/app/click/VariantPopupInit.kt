/*
 * Builds the contents of an emoji cell's variant popup: one text cell per variant in a single grid
 * row. onVariantClick hands a picked variant to the cell's click listener as a new item and closes
 * the popup.
 */
package app.click

import android.content.Context
import android.view.View
import android.widget.GridLayout
import android.widget.PopupWindow
import android.widget.TextView

/** Fills the variant popup of an emoji cell with its variants; a tap on one picks it. */
class VariantPopupInit(private val context: Context, private val pickerView: EmojiPickerView) {

    fun invoke(popupWindow: PopupWindow, gridLayout: GridLayout) {
        // If the cell has no bound item, the grid is left empty.
        val variants = pickerView.emojiViewItem?.variants ?: return
        // One column per variant, so all variants sit in one row; five variants give five columns.
        gridLayout.columnCount = variants.size
        for (variant in variants) {
            gridLayout.addView(TextView(context).apply {
                text = variant
                textSize = 24f
                setPadding(12, 12, 12, 12)
                setOnClickListener(ArgsClickRouter(pickerView, popupWindow, 0))
            })
        }
    }

    companion object {
        @JvmStatic
        fun onVariantClick(pickerView: EmojiPickerView, popupWindow: PopupWindow, view: View) {
            // The picked variant becomes a new item with no variants of its own; the popup closes
            // after the listener runs.
            pickerView.emojiClickListener(pickerView, EmojiViewItem((view as TextView).text.toString(), emptyList()))
            popupWindow.dismiss()
        }
    }
}
