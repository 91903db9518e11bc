package xyz.fenvaria.messenger.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.adapter.view_holder.ImageViewHolder;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener;

/**
 * The click part of a conversation's media grid: its media messages and the listener a tapped
 * picture is handed to. The grid's tiles are not part of this build.
 */
public class MediaGridAdapter {
    public final List<Message> items = new ArrayList<>();
    public final OnItemClickListener<Message> listener;

    public MediaGridAdapter(OnItemClickListener<Message> listener) {
        this.listener = listener;
    }

    public static void onImageClick(MediaGridAdapter adapter, ImageViewHolder holder, View view) {
        int position = holder.getBindingAdapterPosition();
        if (position >= 0 && position < adapter.items.size()) {
            adapter.listener.onItemClick(adapter.items.get(position), position);
        }
    }
}
