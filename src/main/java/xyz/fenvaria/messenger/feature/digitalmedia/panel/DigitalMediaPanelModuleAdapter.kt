/*
 * Draws one chip per module name and marks the selected index, which starts at 0. A tap goes to
 * onModuleClick, which moves the mark and then tells the listener. DigitalMediaPanelFragment also
 * calls updateSelectedItem when the page changes.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.panel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.RowViewHolder
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener

/** The panel's modules (emoji, GIF, stickers) by name; the selected one is marked. */
class DigitalMediaPanelModuleAdapter(private val names: List<String>, private val listener: OnItemClickListener<String>) :
    RecyclerView.Adapter<DigitalMediaPanelModuleAdapter.ModuleViewHolder>() {
    private var selected = 0

    /**
     * Unlike GifPanelCategoryAdapter, there is no range or same-position check: the same position
     * rebinds that row twice.
     */
    fun updateSelectedItem(position: Int) {
        // The old row is notified before selected changes, so its rebind clears the mark.
        notifyItemChanged(selected)
        selected = position
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleViewHolder {
        val holder = ModuleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_media_chip, parent, false))
        // The position is read when the tap happens, not at bind time, so it stays correct after
        // the list changes.
        holder.itemView.setOnClickListener { onModuleClick(holder, this, it) }
        return holder
    }

    override fun onBindViewHolder(holder: ModuleViewHolder, position: Int) {
        holder.title.text = names[position]
        holder.itemView.isSelected = position == selected
    }

    override fun getItemCount() = names.size

    class ModuleViewHolder(itemView: View) : RowViewHolder(itemView)

    companion object {
        @JvmStatic
        fun onModuleClick(holder: ModuleViewHolder, adapter: DigitalMediaPanelModuleAdapter, view: View) {
            val position = holder.bindingAdapterPosition
            // A holder without a position (-1) is outside the indices and the tap is ignored.
            if (position in adapter.names.indices) {
                adapter.updateSelectedItem(position)
                adapter.listener.onItemClick(adapter.names[position], position)
            }
        }
    }
}
