/*
 * Binds the user's sticker groups to rows and routes row taps and delete-icon taps, with the
 * tapped item and its position, to one OnStickerMineClickListener. The item list is the one passed
 * in, held by reference. setNewData, removeAt and moveItem change it in place, and getItems hands
 * that same list to StickerItemTouchHelper, which reads the drag order from it. Covers are loaded
 * with Glide from paths built from the current base url.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

import app.autoreply.ActionClickListener;
import xyz.fenvaria.messenger.adapter.RowViewHolder;
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo;
import xyz.fenvaria.messenger.shared.util.FileUtils;

/**
 * The user's sticker groups: cover and name, with a delete icon; a tap opens a group, the icon
 * asks to delete it (the listener decides). Rows can be moved.
 */
public class StickerMineAdapter extends RecyclerView.Adapter<StickerMineAdapter.StickerViewHolder> {

    public interface OnStickerMineClickListener {
        void onStickerClick(String baseUrl, StickerAdapterItem item, int position);

        void onStickerDeleteClick(StickerAdapterItem item, int position);
    }

    private String mBaseUrl;
    /**
     * Must be mutable, since clear, addAll, remove and swap are applied to it.
     */
    private final List<StickerAdapterItem> mItems;
    private final OnStickerMineClickListener mListener;

    public StickerMineAdapter(String baseUrl, List<StickerAdapterItem> items, OnStickerMineClickListener listener) {
        mBaseUrl = baseUrl;
        mItems = items;
        mListener = listener;
    }

    /**
     * Rows already bound keep their covers; only rows bound afterwards use the new base url.
     */
    public void updateBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public void setNewData(List<StickerAdapterItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public List<StickerAdapterItem> getItems() {
        return mItems;
    }

    /**
     * Out-of-range positions are ignored, so a stale position from the listener cannot throw.
     */
    public void removeAt(int position) {
        if (position >= 0 && position < mItems.size()) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The two items exchange places rather than shifting the rows between them; moving 0 to 2 on
     * A,B,C gives C,B,A.
     */
    public void moveItem(int from, int to) {
        Collections.swap(mItems, from, to);
        notifyItemMoved(from, to);
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row shows both the cover and the delete icon, so visibility is set once here
        // instead of in onBindViewHolder.
        StickerViewHolder holder = new StickerViewHolder(RowViewHolder.inflate(parent));
        holder.icon.setVisibility(View.VISIBLE);
        holder.action.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(view -> onStickerClick(holder, this, view));
        // Type 6 of the action listener routes the delete icon to onItemViewClick.
        holder.action.setOnClickListener(new ActionClickListener(holder, this, 6));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        StickerGroupInfo info = mItems.get(position).info;
        holder.title.setText(info.name);
        Glide.with(holder.icon).load(FileUtils.INSTANCE.getStickerPath(holder.itemView.getContext(), mBaseUrl, info, info.cover))
                .into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /** A row tap opens the group. */
    public static void onStickerClick(StickerViewHolder holder, StickerMineAdapter adapter, View view) {
        // getBindingAdapterPosition returns -1 while the row has no bound position, so the range
        // check drops such taps.
        int position = holder.getBindingAdapterPosition();
        if (position >= 0 && position < adapter.mItems.size()) {
            adapter.mListener.onStickerClick(adapter.mBaseUrl, adapter.mItems.get(position), position);
        }
    }

    /** The delete icon. */
    public static void onItemViewClick(StickerViewHolder holder, StickerMineAdapter adapter, View view) {
        // Same check as a row tap. The listener alone decides whether the item is removed, for
        // example by calling removeAt.
        int position = holder.getBindingAdapterPosition();
        if (position >= 0 && position < adapter.mItems.size()) {
            adapter.mListener.onStickerDeleteClick(adapter.mItems.get(position), position);
        }
    }

    /** One sticker group of the user. */
    public static class StickerAdapterItem {
        public final StickerGroupInfo info;

        public StickerAdapterItem(StickerGroupInfo info) {
            this.info = info;
        }
    }

    public static class StickerViewHolder extends RowViewHolder {
        public StickerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
