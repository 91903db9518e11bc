package xyz.fenvaria.messenger.shared.adapter;

import android.view.View;

import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener;

/**
 * The click part of a conversation's menu: the listener a tapped row's position is
 * handed to. The list's rows are not part of this build.
 */
public class ConversationMenuAdapter {
    public final ListClickedListener listener;

    public ConversationMenuAdapter(ListClickedListener listener) {
        this.listener = listener;
    }

    /** A tap on a row hands its position to the listener. */
    public static void onMenuItemClick(MenuViewHolder holder, ConversationMenuAdapter adapter, View view) {
        int position = holder.getBindingAdapterPosition();
        if (position >= 0) {
            adapter.listener.onClick(position);
        }
    }
    public static class MenuViewHolder extends MultiViewHolder {
        public MenuViewHolder(View itemView) {
            super(itemView);
        }

    }
}
