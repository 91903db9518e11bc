/*
 * A category strip keeps a list of items and the index of one selected item. onBindViewHolder
 * marks only that index as selected. A tap goes to onCategoryClick, which first moves the
 * selection with updateSelectedItem and then gives the item and position to the listener.
 * setNewData swaps the whole list and resets the selection to the first item.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.autoreply.SettingsClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.RowViewHolder;
import xyz.fenvaria.messenger.shared.data.pojo.GifTagItemInfo;
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener;

/**
 * The strip of GIF categories (their preview and name); one is marked as selected, and a tap
 * selects it and tells the listener.
 */
public class GifPanelCategoryAdapter extends RecyclerView.Adapter<GifPanelCategoryAdapter.CategoryViewHolder> {

    /**
     * The list passed to the constructor is kept, not copied: setNewData clears and refills it, so
     * it must be mutable and the caller's list changes with it.
     */
    private final List<CategoryAdapterItem> mItems;
    private final OnItemClickListener<CategoryAdapterItem> mListener;
    /**
     * An index into mItems that starts at 0; setNewData sets it back to 0, so after each new list
     * the first category is marked.
     */
    private int mSelectedPosition;

    public GifPanelCategoryAdapter(List<CategoryAdapterItem> items, OnItemClickListener<CategoryAdapterItem> listener) {
        mItems = items;
        mListener = listener;
    }

    public void setNewData(List<CategoryAdapterItem> items) {
        mItems.clear();
        mItems.addAll(items);
        mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    public void updateSelectedItem(int position) {
        // Out-of-range or unchanged positions do nothing. For example, with 4 items, -1 and 4 are
        // ignored, and tapping the row already selected does not rebind anything.
        if (position < 0 || position >= mItems.size() || position == mSelectedPosition) {
            return;
        }
        int previous = mSelectedPosition;
        mSelectedPosition = position;
        // Both rows are rebound so that only one looks selected. Selecting 2 while 0 was selected
        // rebinds rows 0 and 2.
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CategoryViewHolder holder = new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_chip, parent, false));
        // The icon is made visible once when the holder is created, because every row of this
        // strip shows a preview.
        holder.icon.setVisibility(View.VISIBLE);
        // Kind 6 of the click listener routes to onCategoryClick.
        holder.itemView.setOnClickListener(new SettingsClickListener(holder, this, 6));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        GifTagItemInfo tag = mItems.get(position).tag;
        holder.title.setText(tag.getName());
        // The load is tied to this ImageView, so a recycled row drops its earlier image request
        // and loads the new one.
        Glide.with(holder.icon).load(tag.getImage()).into(holder.icon);
        // Set on every bind, so a recycled view loses a mark left over from its last position.
        holder.itemView.setSelected(position == mSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static void onCategoryClick(CategoryViewHolder holder, GifPanelCategoryAdapter adapter, View view) {
        // The holder may have no position (-1) while the list is changing; such taps and stale
        // positions are dropped.
        int position = holder.getBindingAdapterPosition();
        if (position < 0 || position >= adapter.mItems.size()) {
            return;
        }
        adapter.updateSelectedItem(position);
        // The listener may be null; the selection still moves.
        if (adapter.mListener != null) {
            adapter.mListener.onItemClick(adapter.mItems.get(position), position);
        }
    }

    /** One category of the strip. */
    public static class CategoryAdapterItem {
        public final GifTagItemInfo tag;

        public CategoryAdapterItem(GifTagItemInfo tag) {
            this.tag = tag;
        }
    }

    public static class CategoryViewHolder extends RowViewHolder {
        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
