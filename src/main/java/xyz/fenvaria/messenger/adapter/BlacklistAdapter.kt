/*
 * Shows each blacklist entry as one line of Android's simple_list_item_1: the formatted phone
 * number when the entry has one, otherwise its phrase. Row taps set in onBindViewHolder and the
 * static onItemClick both report the holder's current adapter position to the listener, not the
 * position it was bound at. Both ignore taps while the holder has no position.
 */
package xyz.fenvaria.messenger.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.adapter.view_holder.ListViewHolder
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.util.PhoneNumbersUtils
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener

/**
 * Rows of blocked numbers or keywords; a tap reports the row's position.
 */
class BlacklistAdapter(
    private val blacklists: List<Blacklist>,
    private val listener: ListClickedListener
) : RecyclerView.Adapter<BlacklistAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(android.R.id.text1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val blacklist = blacklists[position]
        val number = blacklist.phoneNumber
        // A null or empty number marks a keyword entry, so the phrase is shown instead.
        holder.text.text = if (!number.isNullOrEmpty()) PhoneNumbersUtils.format(number) else blacklist.phrase
        holder.itemView.setOnClickListener {
            // Read at tap time because rows may have moved since binding; NO_POSITION during a
            // removal or relayout means the tap is ignored.
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onClick(adapterPosition)
            }
        }
    }

    override fun getItemCount(): Int = blacklists.size

    companion object {
        /** A tap on a row reports its position. */
        @JvmStatic
        fun onItemClick(adapter: BlacklistAdapter, holder: ListViewHolder, view: View) {
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                adapter.listener.onClick(adapterPosition)
            }
        }
    }
}
