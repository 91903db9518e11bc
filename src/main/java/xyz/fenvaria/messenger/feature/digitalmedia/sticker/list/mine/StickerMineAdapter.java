package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.autoreply.ActionClickListener;
import xyz.fenvaria.messenger.adapter.RowViewHolder;

/**
 * The sticker groups the user has: cover and name, with a delete icon; a tap opens a group, the
 * icon asks to delete it (the listener decides).
 */
public class StickerMineAdapter extends RecyclerView.Adapter<StickerMineAdapter.StickerViewHolder> {

    public interface OnStickerMineClickListener {
        void onStickerClick(String baseUrl, StickerAdapterItem item, int position);

        void onStickerDeleteClick(StickerAdapterItem item, int position);
    }

    private String mBaseUrl;
    private final List<StickerAdapterItem> mItems;
    private final OnStickerMineClickListener mListener;

    public StickerMineAdapter(String baseUrl, List<StickerAdapterItem> items, OnStickerMineClickListener listener) {
        mBaseUrl = baseUrl;
        mItems = items;
        mListener = listener;
    }

    public void updateBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public void setNewData(List<StickerAdapterItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        if (position >= 0 && position < mItems.size()) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StickerViewHolder holder = new StickerViewHolder(RowViewHolder.inflate(parent));
        holder.icon.setVisibility(View.VISIBLE);
        holder.action.setVisibility(View.VISIBLE);
        // Type 6 of the action listener routes row and delete taps to onItemViewClick.
        ActionClickListener listener = new ActionClickListener(holder, this, 6);
        holder.itemView.setOnClickListener(listener);
        holder.action.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        StickerAdapterItem item = mItems.get(position);
        holder.title.setText(item.name);
        Glide.with(holder.icon).load(item.coverPath).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static void onItemViewClick(StickerViewHolder holder, StickerMineAdapter adapter, View view) {
        int position = holder.getBindingAdapterPosition();
        if (position < 0 || position >= adapter.mItems.size() || adapter.mListener == null) {
            return;
        }
        StickerAdapterItem item = adapter.mItems.get(position);
        if (view == holder.action) {
            adapter.mListener.onStickerDeleteClick(item, position);
        } else {
            adapter.mListener.onStickerClick(adapter.mBaseUrl, item, position);
        }
    }

    /** One sticker group: its name and the path of its cover picture. */
    public static class StickerAdapterItem {
        public final String name;
        public final String coverPath;

        public StickerAdapterItem(String name, String coverPath) {
            this.name = name;
            this.coverPath = coverPath;
        }
    }

    public static class StickerViewHolder extends RowViewHolder {
        public StickerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
