/*
 * Shows contacts in item_contact_module rows and reports taps through ContactModuleListener.
 * setContactList replaces the list by reference and redraws every row. A row tap goes through the
 * args click router to onSearchContactClicked, which looks the contact up by the holder's current
 * position. The avatar listener is set at bind time and holds the bound contact directly.
 */
package xyz.fenvaria.messenger.adapter

import android.content.Context
import app.click.ArgsClickRouter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.model.SelectType
import xyz.fenvaria.messenger.shared.data.model.Contact

/**
 * The contacts list: avatar, name and number. A tap on the avatar and a tap on the row are
 * reported separately.
 */
class ContactModuleAdapter(
    private val context: Context,
    selectType: SelectType,
    private val listener: ContactModuleListener
) : RecyclerView.Adapter<ContactModuleAdapter.ViewHolder>() {

    interface ContactModuleListener {
        fun onClickAvatar(contact: Contact)
        fun onClickContact(contact: Contact, position: Int)
    }

    /**
     * Holds the caller's list itself, so later changes to that list show only after setContactList
     * or another notify.
     */
    private var contactList: MutableList<Contact> = ArrayList()

    fun setContactList(list: MutableList<Contact>) {
        contactList = list
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.iv_contact_avatar)
        val name: TextView = view.findViewById(R.id.tv_contact_name)
        val number: TextView = view.findViewById(R.id.tv_contact_number)

        companion object {
            /** A tap on a contact row. */
            @JvmStatic
            fun onSearchContactClicked(adapter: ContactModuleAdapter, holder: ViewHolder, view: View) {
                val position = holder.bindingAdapterPosition
                // getOrNull gives null for NO_POSITION (-1) or an index past the end, so a tap on
                // a row that is being removed does nothing.
                val contact = adapter.contactList.getOrNull(position) ?: return
                adapter.listener.onClickContact(contact, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contact_module, parent, false))
        // Kind 2 of the args click router routes a row tap to onSearchContactClicked.
        holder.itemView.setOnClickListener(ArgsClickRouter(this, holder, 2))
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = contactList[position]
        // Falls back to the number when the contact has no name.
        holder.name.text = contact.name ?: contact.phoneNumber
        holder.number.text = contact.phoneNumber
        if (contact.imageUri.isNullOrEmpty()) {
            // Clearing first stops a Glide load still pending from an earlier bind of this
            // recycled view from replacing the default avatar.
            Glide.with(context).clear(holder.avatar)
            holder.avatar.setImageResource(R.drawable.ic_contact_avatar_default)
        } else {
            Glide.with(context).load(contact.imageUri).into(holder.avatar)
        }
        holder.avatar.setOnClickListener { listener.onClickAvatar(contact) }
    }

    override fun getItemCount(): Int = contactList.size
}
