/*
 * Shows a list of search categories, each with its icon and text, and marks at most one as
 * selected through the row view's selected state. A tap moves the selection to the tapped row,
 * redraws the old and new rows, and tells the listener which category was chosen. The selection is
 * held as a position, so it refers to whichever category sits at that index.
 */
package xyz.fenvaria.messenger.adapter.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.autoreply.ActionClickListener;
import xyz.fenvaria.messenger.adapter.RowViewHolder;
import xyz.fenvaria.messenger.model.SearchCategory;

/**
 * The kinds of content a search can be narrowed to (pictures, videos...); a tap selects one and
 * tells the listener.
 */
public class SearchCategoryAdapter extends RecyclerView.Adapter<SearchCategoryAdapter.SearchCategoryViewHolder> {

    public interface OnCategorySelectedListener {
        void onCategorySelected(SearchCategory category);
    }

    /**
     * Kept as given, without a copy; there is no setter, so rows change only if this list does.
     */
    private final List<SearchCategory> mCategories;
    private final OnCategorySelectedListener mListener;
    /**
     * -1 means no category is selected, which is how the adapter starts; no row shows as selected
     * then.
     */
    private int mSelectedPosition = -1;

    public SearchCategoryAdapter(List<SearchCategory> categories, OnCategorySelectedListener listener) {
        mCategories = categories;
        mListener = listener;
    }

    @NonNull
    @Override
    public SearchCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SearchCategoryViewHolder holder = new SearchCategoryViewHolder(RowViewHolder.inflate(parent));
        holder.icon.setVisibility(View.VISIBLE);
        // Type 4 of the action listener routes to the holder's onItemViewClick.
        holder.itemView.setOnClickListener(new ActionClickListener(this, holder, 4));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchCategoryViewHolder holder, int position) {
        SearchCategory category = mCategories.get(position);
        holder.icon.setImageResource(category.getImageRes());
        holder.title.setText(category.getTextStr());
        // Set on every bind, true or false, because a reused view may still carry another row's
        // selected state.
        holder.itemView.setSelected(position == mSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    public static class SearchCategoryViewHolder extends RowViewHolder {
        public SearchCategoryViewHolder(View itemView) {
            super(itemView);
        }

        public static void onItemViewClick(SearchCategoryAdapter adapter, SearchCategoryViewHolder holder, View view) {
            int position = holder.getBindingAdapterPosition();
            // Ignores NO_POSITION (-1) and positions past the end of the list.
            if (position < 0 || position >= adapter.mCategories.size()) {
                return;
            }
            int previous = adapter.mSelectedPosition;
            adapter.mSelectedPosition = position;
            // Skipped on the first selection, when previous is -1. Tapping the row that is already
            // selected keeps it selected and just notifies it twice.
            if (previous >= 0) {
                adapter.notifyItemChanged(previous);
            }
            adapter.notifyItemChanged(position);
            if (adapter.mListener != null) {
                // Called on every valid tap, even when the tapped category was already selected.
                adapter.mListener.onCategorySelected(adapter.mCategories.get(position));
            }
        }
    }
}
