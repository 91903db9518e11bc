package xyz.fenvaria.messenger.adapter;

import android.view.View;

import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener;

/**
 * The click part of the block list's type tabs: the listener a tapped row's position is
 * handed to. The list's rows are not part of this build.
 */
public class BlacklistTypeTabAdapter {
    public final ListClickedListener listener;

    public BlacklistTypeTabAdapter(ListClickedListener listener) {
        this.listener = listener;
    }

    public static class BlacklistTabViewHolder extends MultiViewHolder {
        public BlacklistTabViewHolder(View itemView) {
            super(itemView);
        }

        /** A tap on a row hands its position to the listener. */
        public static void onTabClick(BlacklistTypeTabAdapter adapter, BlacklistTabViewHolder holder, View view) {
            int position = holder.getBindingAdapterPosition();
            if (position >= 0) {
                adapter.listener.onClick(position);
            }
        }
    }
}
