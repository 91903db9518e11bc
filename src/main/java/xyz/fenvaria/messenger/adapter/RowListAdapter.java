/*
 * Keeps items in its own list, replaced wholesale by setItems with a full redraw, and inflates
 * every row from RowViewHolder's shared layout. A subclass only writes onBindViewHolder and reads
 * mItems.
 */
package xyz.fenvaria.messenger.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list of items shown in plain rows (RowViewHolder); subclasses bind a row. */
public abstract class RowListAdapter<T> extends RecyclerView.Adapter<RowViewHolder> {
    protected final List<T> mItems = new ArrayList<>();

    /**
     * Accepts lists of subtypes; the items are copied, so later changes to the argument don't
     * reach the rows.
     */
    public void setItems(List<? extends T> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowViewHolder(RowViewHolder.inflate(parent));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
