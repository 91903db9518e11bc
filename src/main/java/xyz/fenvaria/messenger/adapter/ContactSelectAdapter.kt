/*
 * Binds each conversation to a ListViewHolder that is built with this adapter, showing the title,
 * the numbers, the checked flag and the letter and color avatar. The checked state lives in
 * Conversation.isChecked, so selectItem only rebinds every row to pick up whatever changed.
 */
package xyz.fenvaria.messenger.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.view_holder.ListViewHolder
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * Contacts (as conversations) in rows that can be checked; a row calls [selectItem] after its
 * check changed, and the list redraws the checked state.
 */
class ContactSelectAdapter(val conversations: List<Conversation>) : RecyclerView.Adapter<ListViewHolder>() {

    fun selectItem() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder =
        ListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact_select, parent, false), this)

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        val conversation = conversations[position]
        holder.conversation = conversation
        holder.name?.text = conversation.title
        holder.summary?.text = conversation.phoneNumbers
        // The holder's views are nullable: when one is missing, its line is skipped rather than
        // failing.
        holder.selected?.isChecked = conversation.isChecked
        holder.showContactLetter(holder, conversation)
        holder.showImageColor(holder, conversation)
    }

    override fun getItemCount(): Int = conversations.size
}
