/*
 * Shows GIF thumbnails in a RecyclerView and reports taps together with the current base URL. At
 * bind time each item's url is appended to baseUrl, and Glide loads the result, showing one
 * placeholder drawable both while loading and on error. setNewData clears and refills the list
 * passed to the constructor, so the caller and the adapter share that one list.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.GifItemInfo
import xyz.fenvaria.messenger.shared.databinding.ItemStickerPanelPictureBinding

class GifPanelPictureAdapter(
    baseUrl: String,
    private val mData: MutableList<PictureAdapterItem>,
    private val mListener: OnGifPanelPictureItemListener
) : RecyclerView.Adapter<GifPanelPictureAdapter.PictureViewHolder>() {

    /**
     * Can be changed for a new result set, but rows already bound keep their old image until they
     * are rebound. For example, baseUrl "a/" plus url "b.gif" loads "a/b.gif".
     */
    var baseUrl: String = baseUrl

    override fun getItemCount(): Int = mData.size

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(data: List<PictureAdapterItem>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        val binding = ItemStickerPanelPictureBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PictureViewHolder(binding).apply {
            // The listener is attached once per holder and reads the position at click time, so a
            // recycled holder reports the row it currently shows.
            itemView.setOnClickListener {
                onPictureItemClick(this)
            }
        }
    }

    override fun onBindViewHolder(holder: PictureViewHolder, position: Int) {
        Glide.with(holder.itemView)
            .load("$baseUrl${mData[position].info.url}")
            .placeholder(R.drawable.shape_placeholder_radius_bg)
            .error(R.drawable.shape_placeholder_radius_bg)
            .into(holder.binding.ivStickerPanelPictureItem)
    }

    private fun onPictureItemClick(holder: PictureViewHolder) {
        val position = holder.bindingAdapterPosition
        // bindingAdapterPosition is NO_POSITION (-1) when the holder no longer maps to an item,
        // and this range check filters that case out.
        if (position in 0 until mData.size) {
            mListener.onClickGifPanelPictureItem(baseUrl, mData[position], position)
        }
    }

    fun interface OnGifPanelPictureItemListener {
        fun onClickGifPanelPictureItem(baseUrl: String, item: PictureAdapterItem, position: Int)
    }

    class PictureViewHolder(val binding: ItemStickerPanelPictureBinding) :
        RecyclerView.ViewHolder(binding.root)

    data class PictureAdapterItem(val info: GifItemInfo)
}
