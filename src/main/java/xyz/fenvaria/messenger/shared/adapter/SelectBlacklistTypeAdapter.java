package xyz.fenvaria.messenger.shared.adapter;

import android.view.View;

import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener;

/**
 * The click part of the block type choice: the listener a tapped row's position is
 * handed to. The list's rows are not part of this build.
 */
public class SelectBlacklistTypeAdapter {
    public final ListClickedListener listener;

    public SelectBlacklistTypeAdapter(ListClickedListener listener) {
        this.listener = listener;
    }

    public static class SelectBlacklistTypeViewHolder extends MultiViewHolder {
        public SelectBlacklistTypeViewHolder(View itemView) {
            super(itemView);
        }

        /** A tap on a row hands its position to the listener. */
        public static void onTypeClick(SelectBlacklistTypeAdapter adapter, SelectBlacklistTypeViewHolder holder, View view) {
            int position = holder.getBindingAdapterPosition();
            if (position >= 0) {
                adapter.listener.onClick(position);
            }
        }
    }
}
