package xyz.fenvaria.messenger.adapter.view_holder;

import android.view.View;

/**
 * A conversation row of the newer list style; a tap opens the conversation, as on any
 * conversation row (ConversationViewHolder.onConversationClick).
 */
public class ConversationNewViewHolder extends ConversationViewHolder {
    public ConversationNewViewHolder(View itemView) {
        super(itemView);
    }

    /** A tap on a view inside the row, given the row's view: it counts as a tap on the row. */
    public static void onConversationViewClicked(View itemView, View view) {
        if (itemView != view) {
            itemView.performClick();
        }
    }
}
