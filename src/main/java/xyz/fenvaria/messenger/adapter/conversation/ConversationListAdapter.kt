/*
 * Keeps every conversation in allConversations and shows a filtered view of them in conversations;
 * setConversations and filter both rebuild that view through applyFilter and redraw all rows. Each
 * bind sets the text and its weight from the read flag, the relative time, an avatar (picture,
 * letter or placeholder) and the selection check box from the multi-select helper. Row taps go to
 * the fragment through the click dispatch listener.
 */
package xyz.fenvaria.messenger.adapter.conversation

import android.graphics.Typeface
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ClickDispatchListener
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.view_holder.ListViewHolder
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.fragment.conversation.ConversationMultiHelper
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * Rows of a conversation list: avatar, name, latest text and its time; unread ones in bold. A
 * search query narrows the rows to the conversations whose name or text contains it.
 */
class ConversationListAdapter(val fragment: ConversationListFragment) : RecyclerView.Adapter<ListViewHolder>() {

    /**
     * Tracks selection mode and which conversations are picked; onBindViewHolder reads it to show
     * and check the box.
     */
    val multiHelper = ConversationMultiHelper(fragment)

    private var allConversations: List<Conversation> = emptyList()
    /**
     * Kept so that a later setConversations applies the same search again.
     */
    private var query: String? = null

    /** The rows shown: all conversations, or those matching the search query. */
    var conversations: List<Conversation> = emptyList()
        private set

    fun setConversations(list: List<Conversation>) {
        allConversations = list
        applyFilter()
    }

    fun filter(query: String?) {
        this.query = query
        applyFilter()
    }

    private fun applyFilter() {
        val text = query
        // A blank query counts as none, so a query of only spaces shows every row.
        conversations = if (text.isNullOrBlank()) {
            allConversations
        } else {
            // Case is ignored, and a null title or snippet never matches; for example "ann"
            // matches the title "Joanne".
            allConversations.filter {
                it.title?.contains(text, ignoreCase = true) == true ||
                        it.snippet?.contains(text, ignoreCase = true) == true
            }
        }
        notifyDataSetChanged()
    }

    fun getConversation(position: Int): Conversation? = conversations.getOrNull(position)

    override fun getItemCount(): Int = conversations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_conversation_list, parent, false)
        val holder = ListViewHolder(view)
        // Set once per view with kind 20; the listener is given the fragment, not the
        // conversation.
        view.setOnClickListener(ClickDispatchListener(fragment, 20))
        return holder
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        val conversation = conversations[position]
        holder.conversation = conversation
        holder.name?.text = conversation.title
        holder.summary?.text = conversation.snippet
        // Unread rows get a bold name and text. Setting NORMAL explicitly resets a recycled view
        // that was bold before.
        val style = if (conversation.read) Typeface.NORMAL else Typeface.BOLD
        holder.name?.setTypeface(null, style)
        holder.summary?.setTypeface(null, style)
        holder.itemView.findViewById<TextView>(R.id.date)?.text =
            DateUtils.getRelativeTimeSpanString(conversation.timestamp)

        // With no picture, the colored circle shows the letter, or a placeholder icon when there
        // is no title.
        if (conversation.imageUri.isNullOrEmpty()) {
            holder.image?.visibility = View.GONE
            holder.showImageColor(holder, conversation)
            if (conversation.title.isNullOrEmpty()) {
                holder.showContactPlaceholderIcon(holder, conversation)
            } else {
                holder.showContactLetter(holder, conversation)
            }
        } else {
            holder.image?.visibility = View.VISIBLE
            holder.showImage(holder, conversation)
        }

        // The box shows only in selection mode and only when the layout has one. Outside selection
        // it is also unchecked, so a recycled row keeps no old check.
        val selecting = multiHelper.isSelecting && holder.selected != null
        holder.selected?.visibility = if (selecting) View.VISIBLE else View.GONE
        holder.selected?.isChecked = selecting && multiHelper.isSelected(conversation)
    }
}
