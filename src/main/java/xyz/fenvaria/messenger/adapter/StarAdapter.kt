/*
 * Shows starred messages with their text and a relative time. setData keeps the given list by
 * reference, and callers can read it but not replace it. Removing a star saves the cleared flag
 * through DataSource, takes the row out of that same list and animates the removal before telling
 * the listener, so the listener already sees the shorter list.
 */
package xyz.fenvaria.messenger.adapter

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.listener.StarClickedListener

/**
 * The starred messages. A tap opens the message; the star icon removes the star, drops the row
 * and then tells the listener.
 */
class StarAdapter(private val activity: MessengerActivity) : RecyclerView.Adapter<StarAdapter.ViewHolder>() {

    var starList: ArrayList<Message>? = null
        private set
    /**
     * Optional: while it is unset, taps and removals simply don't report.
     */
    private var listener: StarClickedListener? = null

    fun setListener(listener: StarClickedListener) {
        this.listener = listener
    }

    fun setData(list: ArrayList<Message>) {
        starList = list
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val content: TextView = view.findViewById(R.id.tv_star_content)
        val date: TextView = view.findViewById(R.id.tv_star_date)
        val star: View = view.findViewById(R.id.iv_star_remove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_star_message, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = starList!![position]
        holder.content.text = message.data
        holder.date.text = DateUtils.getRelativeTimeSpanString(message.timestamp)
        holder.itemView.setOnClickListener { listener?.onStarClicked(message) }
        holder.star.setOnClickListener {
            // Read at tap time because earlier removals shift rows; after row 0 is removed, for
            // example, the former row 2 is at index 1.
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            // The flag is cleared on the message object before it is saved, so the stored record
            // loses its star.
            message.starred = false
            DataSource.updateMessageFlags(activity, message)
            // Removes the row from the caller's list itself, so a caller holding that list sees
            // the row gone.
            starList!!.removeAt(index)
            notifyItemRemoved(index)
            listener?.onStarDelete()
        }
    }

    override fun getItemCount(): Int = starList?.size ?: 0
}
