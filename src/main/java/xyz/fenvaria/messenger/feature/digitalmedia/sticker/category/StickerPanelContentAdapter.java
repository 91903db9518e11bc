/*
 * Shows one cell per sticker path and, when there is an add listener, one "add stickers" cell
 * after them. getItemViewType picks the cell type from the position alone. A sticker tap is wired
 * in onBindViewHolder and gives the path to the sticker listener. The add cell's tap goes to
 * onAddClick, which asks the add listener for more stickers.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.category;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.autoreply.SettingsClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.RowViewHolder;
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener;

/**
 * The stickers of the sticker panel (their picture paths), ending with an "add stickers" cell when
 * there is an add listener; a sticker tap hands its path to the listener, the add cell asks for
 * more stickers.
 */
public class StickerPanelContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnAddStickersListener {
        void onAddStickers();
    }

    private static final int TYPE_STICKER = 0;
    private static final int TYPE_ADD = 1;

    /**
     * setNewData copies paths into this list, so later changes to the caller's list do not show
     * here.
     */
    private final List<String> mStickers = new ArrayList<>();
    private final OnItemClickListener<String> mStickerListener;
    private final OnAddStickersListener mAddListener;

    public StickerPanelContentAdapter(OnItemClickListener<String> stickerListener, OnAddStickersListener addListener) {
        mStickerListener = stickerListener;
        mAddListener = addListener;
    }

    public void setNewData(List<String> stickers) {
        mStickers.clear();
        mStickers.addAll(stickers);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 stickers, positions 0 to 4 are stickers and position 5 is the add cell.
        return position < mStickers.size() ? TYPE_STICKER : TYPE_ADD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            // The add cell has no data, so its title is set once when it is created.
            AddViewHolder holder = new AddViewHolder(RowViewHolder.inflate(parent));
            holder.title.setText(R.string.add_stickers);
            // Kind 7 of the click listener routes to onAddClick.
            holder.itemView.setOnClickListener(new SettingsClickListener(holder, this, 7));
            return holder;
        }
        RowViewHolder holder = new RowViewHolder(RowViewHolder.inflate(parent));
        // Sticker cells show only the picture, so the icon is made visible.
        holder.icon.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            // The add cell has nothing to bind.
            return;
        }
        RowViewHolder row = (RowViewHolder) holder;
        String sticker = mStickers.get(position);
        Glide.with(row.icon).load(sticker).into(row.icon);
        // The click captures this bind's path and reads the position at tap time; a rebind
        // replaces the listener of a recycled view.
        row.itemView.setOnClickListener(v -> {
            if (mStickerListener != null) {
                mStickerListener.onItemClick(sticker, row.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more cell, for adding stickers, only when there is an add listener. With 3 stickers
        // and no add listener the count is 3.
        return mStickers.size() + (mAddListener == null ? 0 : 1);
    }

    public static void onAddClick(AddViewHolder holder, StickerPanelContentAdapter adapter, View view) {
        // Without an add listener, a tap on the add cell does nothing.
        if (adapter.mAddListener != null) {
            adapter.mAddListener.onAddStickers();
        }
    }

    /** The last cell, which asks for more stickers. */
    public static class AddViewHolder extends RowViewHolder {
        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }
}
