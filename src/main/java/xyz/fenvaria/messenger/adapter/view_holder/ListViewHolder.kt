/*
 * Binds one row of a selectable conversation list. Views are looked up lazily. Helper methods fill
 * the avatar with a letter, a placeholder icon, a loaded image or a flat colour. The init block
 * applies font sizes, the compact size and the black theme, and it sets the click listeners. A row
 * tap toggles the checkbox and the bound conversation together and then notifies the adapter, so
 * conversation and adapter must be set before the first tap.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import app.ads.debug.DispatchClickListener
import app.ui.actions.ActionClickListener
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.ContactSelectAdapter
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder
import xyz.fenvaria.messenger.shared.util.DensityUtil

class ListViewHolder(itemView: View, val adapter: ContactSelectAdapter? = null) : MultiViewHolder(itemView) {
    /**
     * Set by the binding code; onMediaSelect reads and changes its isChecked, so it must not be
     * null when a row is tapped.
     */
    var conversation: Conversation? = null


    private val lightContactImageColor by lazy {
        itemView.context.resources.getColor(R.color.avatar_color)
    }
    /**
     * Each lookup runs on first access and yields null when the layout lacks that id, so one
     * holder can serve several row layouts.
     */
    val color by lazy { itemView.findViewById(R.id.color) as CircleImageView? }
    val groupIcon by lazy { itemView.findViewById(R.id.group_icon) as ImageView? }
    val image by lazy { itemView.findViewById(R.id.image) as CircleImageView? }
    val selected by lazy { itemView.findViewById(R.id.cb_select) as CheckBox? }

    val imageLetter by lazy { itemView.findViewById(R.id.image_letter) as TextView? }
    val name by lazy { itemView.findViewById(R.id.name) as TextView? }
    val summary by lazy { itemView.findViewById(R.id.summary) as TextView? }
    /**
     * Unlike the others this cast is not nullable, so reading it on a layout without tv_unblock
     * throws.
     */
    val delete by lazy { itemView.findViewById<View>(R.id.tv_unblock) as TextView }
    val spamType by lazy { itemView.findViewById<ImageView>(R.id.iv_spam_type_image) }

    private val conversationImageHolder by lazy {
        itemView.findViewById<View?>(R.id.image_holder)
    }
    /**
     * Assigned only at the end of init; stays null on layouts without the dot line.
     */
    private var vDotLine: View? = null

    fun showDotLine(show: Boolean) {
        // When vDotLine is null this call does nothing.
        vDotLine?.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun showContactLetter(holder: ListViewHolder, conversation: Conversation) {
        // A null title clears the letter; a non-null title needs at least one character for
        // substring(0, 1).
        holder.imageLetter?.text = conversation.title?.substring(0, 1)?.uppercase()

        // The visibility is written only when it differs from the target value.
        if (holder.groupIcon?.visibility != android.view.View.GONE) {
            holder.groupIcon?.visibility = android.view.View.GONE
        }
    }

    fun showContactPlaceholderIcon(holder: ListViewHolder, conversation: Conversation) {
        holder.imageLetter?.text = null
        // Groups get the group glyph and everything else gets the person glyph.
        holder.groupIcon?.setImageResource(if (conversation.isGroup()) {
            R.drawable.ic_group
        } else {
            R.drawable.ic_person
        })

        if (holder.groupIcon?.visibility != android.view.View.VISIBLE) {
            holder.groupIcon?.visibility = android.view.View.VISIBLE
        }
    }

    fun showImage(holder: ListViewHolder, conversation: Conversation) {
        Log.d("PrivateAdapter", "showImage: ${conversation.imageUri} ")
        Glide.with(holder.itemView.context)
                .load(Uri.parse(conversation.imageUri))
                .into(holder.image!!)
    }

    fun showImageColor(holder: ListViewHolder, conversation: Conversation) {
        if (conversation.isFromContact()) {
            // A color of -1 falls back to colorDark, so a contact with color -1 and colorDark
            // 0xFF3F51B5 is painted 0xFF3F51B5.
            if (conversation.colors.color == -1) {
                holder.color?.setImageDrawable(ColorDrawable(conversation.colors.colorDark))
            } else {
                holder.color?.setImageDrawable(ColorDrawable(conversation.colors.color))
            }
        } else {
            if (Settings.mainColorSet.colorLight == -1) {
                holder.color?.setImageDrawable(ColorDrawable(lightContactImageColor))
            } else {
                holder.color?.setImageDrawable(ColorDrawable(lightContactImageColor))
            }
        }
    }

    /**
     * Same colour rule as the ListViewHolder overload, applied to a ConversationViewHolder.
     */
    fun showRandomImageColor(holder: ConversationViewHolder, conversation: Conversation) {
        if (conversation.colors.color == -1) {
            holder.color?.setImageDrawable(ColorDrawable(conversation.colors.colorDark))
        } else {
            holder.color?.setImageDrawable(ColorDrawable(conversation.colors.color))
        }
    }

    fun showRandomImageColor(holder: ListViewHolder, conversation: Conversation) {
        if (conversation.colors.color == -1) {
            holder.color?.setImageDrawable(ColorDrawable(conversation.colors.colorDark))
        } else {
            holder.color?.setImageDrawable(ColorDrawable(conversation.colors.color))
        }
    }

    init {
        name?.setTextSize(Settings.largeFont.toFloat())
        summary?.setTextSize(Settings.mediumFont.toFloat())

        // with the smallest font size, shrink the avatar and the row height
        if (Settings.smallFont == 10 && conversationImageHolder != null) {
            // With smallFont 10 the holder becomes toDp(40) square and the row becomes toDp(66)
            // tall, which is 26 more than the avatar.
            val oldWidth = 40
            val newWidth = DensityUtil.toDp(itemView.context, oldWidth)

            conversationImageHolder!!.layoutParams.height = newWidth
            conversationImageHolder!!.layoutParams.width = newWidth
            conversationImageHolder!!.invalidate()

            itemView.layoutParams.height = DensityUtil.toDp(itemView.context, (oldWidth + 26))
            itemView.invalidate()
        }

        if (Settings.baseTheme == BaseTheme.BLACK) {
            itemView.setBackgroundColor(Color.BLACK)
        }

        // The row listener is registered only on layouts that have the checkbox, because
        // onMediaSelect dereferences selected with !!.
        if (selected != null) {
            itemView.setOnClickListener(ActionClickListener(this, 16))
        }

        selected?.setOnClickListener(DispatchClickListener(itemView, 18))

        vDotLine = itemView.findViewById(R.id.v_private_list_item_dot_line)
    }

    companion object {
        /** A tap on the row flips the bound conversation's selection. */
        @JvmStatic
        fun onMediaSelect(holder: ListViewHolder, view: View) {
            // The new state comes from the conversation rather than the box: isChecked false
            // checks the box, the conversation copies true, and then the adapter's selectItem
            // runs.
            holder.selected?.isChecked = !holder.conversation!!.isChecked
            holder.conversation!!.isChecked = holder.selected!!.isChecked
            (holder.adapter as ContactSelectAdapter).selectItem()
        }

        /** A tap on the checkbox is passed on to the row. */
        @JvmStatic
        fun onViewClicked(itemView: View, view: View) {
            // performClick runs the row's own listener, so a checkbox tap takes the same toggle
            // path as a row tap.
            itemView.performClick()
        }
    }
}
