/*
 * Shows conversation background templates, each previewing a background plus tinted send and
 * receive bubbles and text colours taken from a ConversationTopicBackgroundInfo. Every item
 * carries its own view type and selected flag. onBindViewHolder copies the flag to the item view
 * and attaches a ForwardingClickListener with the position and item. selectPosition clears the
 * previously selected item, marks the new one, rebinds both rows and then scrolls to centre the
 * choice. Scrolling uses the RecyclerView captured between attach and detach.
 */
package app.autoreply

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo
import oq.toColorString
import app.util.CommonUtils
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder

class BackgroundTemplateAdapter(@JvmField val listener: OnTemplateItemSelectedListener) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    @JvmField
    val items: MutableList<TemplateItem> = ArrayList<TemplateItem>()
    /**
     * This starts at 0 before any item is flagged. selectPosition treats -1 as "no previous
     * selection".
     */
    @JvmField
    var selectedPosition = 0
    /**
     * The view is held only while attached; while it is null, selectPosition updates data but does
     * not scroll.
     */
    var recyclerView: RecyclerView? = null

    override fun getItemViewType(position: Int): Int {
        // The view type comes from the item: 1 picks the adapter layout, and any other value picks
        // the default layout.
        return this.items.get(position)!!.viewType
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.getContext())
        val holder: MultiViewHolder

        if (viewType == 1) {
            val view = inflater.inflate(R.layout.item_background_template_adapter, parent, false)
            holder = AdapterTemplateViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_background_template_default, parent, false)
            holder = DefaultTemplateViewHolder(view)
        }

        return holder
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val multiHolder = holder as MultiViewHolder
        val item = this.items.get(position)

        // setSelected lets the item view's state-list drawables show the highlight.
        multiHolder!!.itemView.setSelected(item!!.selected)
        // Each bind makes a fresh listener that captures the position at bind time; if rows move
        // without a rebind, it still reports the old position.
        multiHolder.itemView.setOnClickListener(ForwardingClickListener(this, position, item))

        when (multiHolder) {
            is AdapterTemplateViewHolder -> {
                bindBackground(multiHolder, item!!.topicInfo)
            }
            is DefaultTemplateViewHolder -> {
                bindBackground(multiHolder, item!!.topicInfo)
            }
        }
    }

    /**
     * With null topicInfo nothing changes, so a recycled holder keeps the images and colours from
     * its previous binding.
     */
    fun bindBackground(holder: MultiViewHolder?, topicInfo: ConversationTopicBackgroundInfo?) {
        if (topicInfo == null) {
            return
        }

        var backgroundImage: ImageView? = null
        var receiveImage: ImageView? = null
        var sendImage: ImageView? = null

        var receivedText: TextView? = null
        var sendText: TextView? = null

        // Both holder classes read the same view ids; any other MultiViewHolder leaves the views
        // untouched and returns.
        when (holder) {
            is AdapterTemplateViewHolder -> {
                backgroundImage = holder.backgroundImage.value
                sendImage = holder.sendImage.value
                receiveImage = holder.receiveImage.value
                sendText = holder.sendText.value
                receivedText = holder.receivedText.value
            }
            is DefaultTemplateViewHolder -> {
                backgroundImage = holder.backgroundImage.value
                sendImage = holder.sendImage.value
                receiveImage = holder.receiveImage.value
                sendText = holder.sendText.value
                receivedText = holder.receivedText.value
            }
            else -> {
                return
            }
        }

        val backgroundInfo = topicInfo.conversationBackgroundInfo
        if (backgroundInfo == null) {
            // Clearing cancels any pending Glide load into this view, so a recycled view does not
            // later receive an earlier item's image.
            Glide.with(holder!!.itemView!!.context).clear(backgroundImage!!)
        } else if (backgroundInfo.type == "color") {
            // The load is cleared before the colour drawable is set, so an image still loading
            // cannot overwrite the colour.
            Glide.with(holder!!.itemView!!.context).clear(backgroundImage!!)

            val backgroundDrawable = CommonUtils.parseBackgroundDrawable(backgroundInfo.colors)
            if (backgroundDrawable != null) {
                backgroundImage!!.setImageDrawable(backgroundDrawable)
            }
        } else {
            // Any type other than "color" is loaded from its uri. The old drawable is removed
            // first, so it is not shown while the image loads; a null uri leaves the view blank.
            backgroundImage!!.setImageDrawable(null)
            val uri = backgroundInfo.uri
            if (null != uri) {
                Glide.with(backgroundImage.getContext())
                    .load(uri)
                    .into(backgroundImage)
            }
        }

        val bubbleInfo = topicInfo.conversationBubbleBackgroundInfo
        if (null != bubbleInfo) {
            // Each colour applies only when toColorString returns a value; Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            val receiveBgColor = bubbleInfo.bubbleReceiveColor.toColorString()
            // A tint recolours the bubble shape rather than replacing it.
            if (null != receiveBgColor) receiveImage!!.imageTintList =
                ColorStateList.valueOf(Color.parseColor(receiveBgColor))

            val sendBgColor = bubbleInfo.bubbleSendColor.toColorString()
            if (null != sendBgColor) sendImage!!.imageTintList =
                ColorStateList.valueOf(Color.parseColor(sendBgColor))

            val receivedTextColor = bubbleInfo.bubbleReceiveTextColor.toColorString()
            if (null != receivedTextColor) receivedText!!.setTextColor(Color.parseColor(receivedTextColor))

            val sendTextColor = bubbleInfo.bubbleSendTextColor.toColorString()
            if (null != sendTextColor) sendText!!.setTextColor(Color.parseColor(sendTextColor))
        }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    fun selectPosition(position: Int, smooth: Boolean) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= this.items.size) {
            return
        }

        // This returns only when the position is both current and flagged. With the initial
        // selectedPosition of 0 and no flag set, selectPosition(0, …) still marks item 0.
        if (position == this.selectedPosition && this.items.get(position)!!.selected) {
            return
        }

        // Update data
        if (this.selectedPosition != -1) {
            this.items.get(this.selectedPosition)!!.selected = false
            // Notifying the old and new positions rebinds only those two rows, which refreshes
            // setSelected.
            notifyItemChanged(this.selectedPosition)
        }
        this.items.get(position)!!.selected = true
        this.selectedPosition = position
        notifyItemChanged(position)

        // Handle scrolling
        val rv = this.recyclerView
        if (rv == null) {
            return
        }

        val lm = rv.getLayoutManager()
        // Other layout managers get the standard scroll, which brings the item into view without
        // centring it.
        if (lm !is LinearLayoutManager) {
            if (smooth) {
                rv.smoothScrollToPosition(position)
            } else {
                rv.scrollToPosition(position)
            }
            return
        }

        if (smooth) {
            // TemplateSmoothScroller lines up the target's centre with the list's centre, rather
            // than snapping it to an edge.
            val smoothScroller = TemplateSmoothScroller(rv.getContext()!!)
            smoothScroller.setTargetPosition(position)
            lm.startSmoothScroll(smoothScroller)
        } else {
            val rvWidth = rv.getWidth()
            val firstPos = lm.findFirstVisibleItemPosition()
            val firstView = lm.findViewByPosition(firstPos)
            // The item width is taken from the first visible child, which assumes all items are
            // the same width; with no child laid out, it falls back to a third of the list width.
            val itemWidth = if (firstView != null) firstView.getWidth() else (rvWidth / 3)

            // For example, a width of 1080 and an item width of 300 give an offset of 390, so the
            // item spans 390–690 and its centre sits at 540, the middle.
            val offset = (rvWidth - itemWidth) / 2
            lm.scrollToPositionWithOffset(position, offset)
        }
    }

    public override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    public override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }


    /**
     * Each view is found on first access and then cached, so rebinding the holder skips
     * findViewById.
     */
    class AdapterTemplateViewHolder(itemView: View) : MultiViewHolder(itemView) {
        val backgroundImage = lazy { itemView.findViewById<AppCompatImageView>(R.id.iv_template_background) }
        val receiveImage = lazy { itemView.findViewById<AppCompatImageView>(R.id.iv_template_receive_bg) }
        val sendImage = lazy { itemView.findViewById<AppCompatImageView>(R.id.iv_template_send_bg) }
        val receivedText = lazy { itemView.findViewById<AppCompatTextView>(R.id.tv_template_received) }
        val sendText = lazy { itemView.findViewById<AppCompatTextView>(R.id.tv_template_send) }
    }

    /**
     * This uses the same ids as AdapterTemplateViewHolder; only the inflated layout differs.
     */
    class DefaultTemplateViewHolder(itemView: View) : MultiViewHolder(itemView) {
        val backgroundImage = lazy { itemView.findViewById<AppCompatImageView>(R.id.iv_template_background) }
        val receiveImage = lazy { itemView.findViewById<AppCompatImageView>(R.id.iv_template_receive_bg) }
        val sendImage = lazy { itemView.findViewById<AppCompatImageView>(R.id.iv_template_send_bg) }
        val receivedText = lazy { itemView.findViewById<AppCompatTextView>(R.id.tv_template_received) }
        val sendText = lazy { itemView.findViewById<AppCompatTextView>(R.id.tv_template_send) }
    }

    interface OnTemplateItemSelectedListener {
        fun onTemplateItemSelected(item: TemplateItem, position: Int)
    }

    /**
     * viewType is mutable, but a change shows only after the row is rebound with a new view type.
     */
    open class TemplateItem(var viewType: Int) {
        var topicInfo: ConversationTopicBackgroundInfo? = null
        @JvmField
        var selected: Boolean = false
    }
}
