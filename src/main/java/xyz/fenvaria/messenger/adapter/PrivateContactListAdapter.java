package xyz.fenvaria.messenger.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.adapter.view_holder.ListViewHolder;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener;

/**
 * The click part of the private contacts list: its conversations and the listener a tapped row is
 * handed to. The list's rows are not part of this build.
 */
public class PrivateContactListAdapter {
    public final List<Conversation> items = new ArrayList<>();
    public final OnItemClickListener<Conversation> listener;

    public PrivateContactListAdapter(OnItemClickListener<Conversation> listener) {
        this.listener = listener;
    }

    public static void onItemClick(PrivateContactListAdapter adapter, ListViewHolder holder, View view) {
        int position = holder.getBindingAdapterPosition();
        if (position >= 0 && position < adapter.items.size()) {
            adapter.listener.onItemClick(adapter.items.get(position), position);
        }
    }
}
