/*
 * Shows a strip of attachment thumbnails in which at most one item is marked selected. Each
 * PreviewMediaAdapterItem pairs a media message with its own selected flag, and mSelectedIndex
 * records which position holds the mark. A tap passes the item to the listener and then moves the
 * mark. Code outside the adapter can also move the mark by position or by URI through the two
 * updateSelectedItem overloads.
 */
package xyz.fenvaria.messenger.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.databinding.ItemMmsPreviewMediaBinding;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;

public class MMSPreviewMediaAdapter extends RecyclerView.Adapter<MMSPreviewMediaAdapter.PreviewMediaViewHolder> {

    public static final class PreviewMediaViewHolder extends RecyclerView.ViewHolder {

        private final ItemMmsPreviewMediaBinding binding;

        public PreviewMediaViewHolder(@NonNull ItemMmsPreviewMediaBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull PreviewMediaAdapterItem item, int position);
    }

    /**
     * The selected flag lives on the item, so a rebind reads it directly. It starts false unless
     * the caller sets it.
     */
    public static final class PreviewMediaAdapterItem {

        private final SendMessageManager.MediaMessage message;
        private boolean isSelected;

        public PreviewMediaAdapterItem(SendMessageManager.MediaMessage message) {
            this.message = message;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

    }

    /**
     * -1 means nothing is selected yet. A flag set on an item before it is passed in is not
     * reflected here, so the first updateSelectedItem call will not clear that item.
     */
    private int mSelectedIndex = -1;
    /**
     * The caller's list is kept by reference. The bounds checks below read its current size on
     * every call.
     */
    private final List<PreviewMediaAdapterItem> mItems;
    private final OnItemClickListener mListener;

    public MMSPreviewMediaAdapter(@NonNull List<PreviewMediaAdapterItem> items,
                                  OnItemClickListener listener) {
        mItems = items;
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewMediaViewHolder holder, int position) {
        PreviewMediaAdapterItem item = mItems.get(position);
        if (item == null)
            return;

        // Holders are recycled, so the play badge is hidden first. Only the video branch turns it
        // back on.
        holder.binding.ivMmsPreviewMediaItemPlay.setVisibility(View.GONE);
        // The status view's selected state follows the item flag, so a rebind after
        // notifyItemChanged shows the new mark.
        holder.binding.vMmsPreviewMediaItemStatus.setSelected(item.isSelected);

        // Any earlier Glide load on this cover is cleared first. Otherwise a recycled holder could
        // keep showing, or later receive, the image of the item it showed before.
        Glide.with(holder.itemView).clear(holder.binding.ivMmsPreviewMediaItemCover);
        String mimeType = item.message.getMimeType();
        // Branches are chosen by MIME prefix. Images and videos both load the content URI through
        // Glide, audio gets a fixed icon, and any other type falls back to a different fixed
        // drawable.
        if (mimeType.startsWith("image/")) {
            Glide.with(holder.itemView)
                    .load(item.message.getUri())
                    .into(holder.binding.ivMmsPreviewMediaItemCover);
        } else if (mimeType.startsWith("video/")) {
            Glide.with(holder.itemView)
                    .load(item.message.getUri())
                    .into(holder.binding.ivMmsPreviewMediaItemCover);
            holder.binding.ivMmsPreviewMediaItemPlay.setVisibility(View.VISIBLE);
        } else if (mimeType.startsWith("audio/")) {
            holder.binding.ivMmsPreviewMediaItemCover.setImageResource(R.drawable.ic_audio_sent);
        } else {
            holder.binding.ivMmsPreviewMediaItemCover.setImageResource(R.drawable.ic_vector_add_contact);
        }
    }

    @NonNull
    @Override
    public PreviewMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PreviewMediaViewHolder holder = new PreviewMediaViewHolder(ItemMmsPreviewMediaBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false));
        // One listener is attached per holder at creation. It resolves the holder's position only
        // at tap time, so it stays correct after the item moves.
        holder.itemView.setOnClickListener(view -> onItemViewClick(holder, view));
        return holder;
    }

    /** A thumbnail tap. */
    public static void dispatchItemClick(MMSPreviewMediaAdapter adapter, PreviewMediaViewHolder holder, View view) {
        // This runs the same path as a real tap, including the position checks and the selection
        // update.
        adapter.onItemViewClick(holder, view);
    }

    private void onItemViewClick(PreviewMediaViewHolder holder, View view) {
        // getBindingAdapterPosition returns NO_POSITION, which is -1, while the holder is not
        // bound. The lower bound check rejects that case.
        int position = holder.getBindingAdapterPosition();
        if (position < 0 || position >= mItems.size())
            return;

        PreviewMediaAdapterItem item = mItems.get(position);
        if (item == null)
            return;

        // The listener is notified before the mark moves. If the listener itself selects the same
        // position, the later call returns early because the index already matches.
        mListener.onItemClick(item, position);
        updateSelectedItem(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void updateSelectedItem(@Nullable Uri uri) {
        if (uri == null)
            return;

        for (PreviewMediaAdapterItem item : mItems) {
            // The match uses Uri.equals, and only the first matching item is selected. indexOf
            // then recovers that item's position. PreviewMediaAdapterItem has no equals override
            // here, so indexOf compares by identity.
            if (item.message.getUri().equals(uri)) {
                updateSelectedItem(mItems.indexOf(item));
                break;
            }
        }
    }

    public void updateSelectedItem(int position) {
        if (position < 0 || position >= mItems.size())
            return;

        // Reselecting the current position does nothing, so no needless rebind happens.
        if (mSelectedIndex == position)
            return;

        // The range check covers the initial -1 and an index left stale after the list shrank.
        // Example: mark on 2, select 4: item 2 is cleared and rebound, item 4 is set and rebound,
        // and mSelectedIndex becomes 4.
        if (mSelectedIndex >= 0 && mSelectedIndex < mItems.size()) {
            mItems.get(mSelectedIndex).setSelected(false);
            notifyItemChanged(mSelectedIndex);
        }

        mItems.get(position).setSelected(true);
        notifyItemChanged(position);
        mSelectedIndex = position;
    }
}
