package xyz.fenvaria.messenger.shared.emoji.view;

import android.view.View;

import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener;

/** One emoji of an emoji grid; a tap hands its position to the grid's listener. */
public class EmojiViewHolder extends MultiViewHolder {
    public final ListClickedListener listener;

    public EmojiViewHolder(View itemView, ListClickedListener listener) {
        super(itemView);
        this.listener = listener;
    }

    public static void onEmojiClick(EmojiViewHolder holder, View emojiView, View view) {
        int position = holder.getBindingAdapterPosition();
        if (position >= 0) {
            holder.listener.onClick(position);
        }
    }
}
