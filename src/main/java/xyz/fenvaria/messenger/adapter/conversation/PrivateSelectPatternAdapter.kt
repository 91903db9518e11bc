/*
 * Lists the ways to add to the private box, one row per PattenModel entry in the given order, and
 * reports the tapped entry to an optional listener. onCreateViewHolder stores each holder as its
 * view's tag and gives the view a click listener. The companion's onViewClicked functions map a
 * tap back to an entry through the holder's current binding position. The tag links a view back to
 * its holder, so the view-based overload can find it.
 */
package xyz.fenvaria.messenger.adapter.conversation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.debug.DispatchClickListener
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.model.PattenModel

/**
 * Rows of the ways to add to the private box (from contacts, from conversations, by number); a
 * tap reports the picked way to [listener].
 */
class PrivateSelectPatternAdapter(
    private val patterns: List<PattenModel>,
    private val listener: OnItemClickListener?
) : RecyclerView.Adapter<PrivateSelectPatternAdapter.ViewHolder>() {

    /**
     * Receives the entry of the tapped row; the adapter takes a nullable listener, so taps are
     * dropped when none is given.
     */
    interface OnItemClickListener {
        fun onItemClick(pattenModel: PattenModel)
    }

    class ViewHolder(itemView: View, val adapter: PrivateSelectPatternAdapter) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)

        companion object {
            @JvmStatic
            fun onViewClicked(holder: ViewHolder, view: View) {
                // bindingAdapterPosition is NO_POSITION (-1) while a row is being removed or not
                // yet bound; getOrNull then yields null and the tap is ignored instead of
                // throwing.
                val pattern = holder.adapter.patterns.getOrNull(holder.bindingAdapterPosition) ?: return
                holder.adapter.listener?.onItemClick(pattern)
            }

            /** The same tap, given the row's view instead of its holder. */
            @JvmStatic
            fun onViewClicked(itemView: View, view: View) {
                // A view with no tag, or a tag that is not this holder type, is ignored; the tag
                // is set in onCreateViewHolder.
                val holder = itemView.tag as? ViewHolder ?: return
                onViewClicked(holder, view)
            }
        }
    }

    override fun getItemCount(): Int = patterns.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_private_select_pattern, parent, false)
        val holder = ViewHolder(view, this)
        // The view-based onViewClicked needs this tag to get the holder back from the row view.
        view.tag = holder
        view.setOnClickListener(DispatchClickListener(holder, 17))
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.setText(
            when (patterns[position]) {
                PattenModel.Contact -> R.string.add_from_contacts
                PattenModel.Conversation -> R.string.add_from_conversations
                PattenModel.Number -> R.string.add_by_phone_number
            }
        )
    }
}
