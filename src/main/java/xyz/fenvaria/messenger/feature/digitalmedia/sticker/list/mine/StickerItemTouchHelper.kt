/*
 * Lets the user drag rows of StickerMineAdapter vertically, swapping adapter items on each move.
 * When the drag is released it rewrites the stored sticker info so its groups follow the adapter's
 * guid order. Swiping is disabled.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.shared.util.FileUtils

/** Drags the user's sticker groups up and down; the new order is kept when the drag ends. */
class StickerItemTouchHelper : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        (recyclerView.adapter as StickerMineAdapter).moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val context = recyclerView.context
        val order = (recyclerView.adapter as StickerMineAdapter).items.map { it.info.guid }
        FileUtils.getStickerInfoFromFile(context, true)?.let { info ->
            info.groups.sortBy { order.indexOf(it.guid) }
            FileUtils.saveStickerInfo(context, info)
        }
    }
}
