/*
 * Shows the store's sticker groups as rows with cover and name and hands a tapped group to the
 * listener given at construction. setData swaps in a new list and base url together and redraws
 * every row. The base url stays readable so the caller can pass it on with the tapped group.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store

import app.click.ArgsClickRouter
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.fenvaria.messenger.adapter.RowViewHolder
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.util.FileUtils

/** The store's sticker groups: cover and name; a tap opens one. */
class StickerStoreAdapter(private val listener: OnStickerItemClickListener) : RecyclerView.Adapter<StickerStoreAdapter.StoreViewHolder>() {
    var baseUrl = ""
        private set
    private var groups: List<StickerGroupInfo> = emptyList()

    fun interface OnStickerItemClickListener {
        fun onStickerItemClicked(stickerModel: StickerGroupInfo)
    }

    /**
     * Keeps the given list itself, without a copy. All rows are rebound because the base url used
     * for every cover may have changed.
     */
    fun setData(baseUrl: String, groups: List<StickerGroupInfo>) {
        this.baseUrl = baseUrl
        this.groups = groups
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val holder = StoreViewHolder(RowViewHolder.inflate(parent))
        holder.icon.visibility = View.VISIBLE
        holder.itemView.setOnClickListener(ArgsClickRouter(holder, this, 9))
        return holder
    }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        val group = groups[position]
        holder.title.text = group.name
        Glide.with(holder.icon).load(FileUtils.getStickerPath(holder.itemView.context, baseUrl, group, group.cover)).into(holder.icon)
    }

    override fun getItemCount() = groups.size

    class StoreViewHolder(itemView: View) : RowViewHolder(itemView)

    companion object {
        @JvmStatic
        fun onStoreItemClicked(holder: StoreViewHolder, adapter: StickerStoreAdapter, view: View) {
            val position = holder.bindingAdapterPosition
            // The indices check drops taps on a row with no bound position (-1) or one past the
            // current list.
            if (position in adapter.groups.indices) adapter.listener.onStickerItemClicked(adapter.groups[position])
        }
    }
}
