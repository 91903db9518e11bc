package xyz.fenvaria.messenger.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;

/**
 * The views of one conversation row: the contact colour circle, the name and the latest message.
 * Views missing from a row layout are null.
 */
public class ConversationViewHolder extends MultiViewHolder {
    public final CircleImageView color;
    public final TextView name;
    public final TextView summary;

    public ConversationViewHolder(View itemView) {
        super(itemView);
        color = itemView.findViewById(R.id.color);
        name = itemView.findViewById(R.id.name);
        summary = itemView.findViewById(R.id.summary);
    }

    /** A tap on a conversation row of the adapter opens that conversation as its list does. */
    public static void onConversationClick(ConversationListAdapter adapter, ConversationViewHolder holder, View view) {
        Conversation conversation = adapter.getConversation(holder.getBindingAdapterPosition());
        if (conversation != null) {
            adapter.getFragment().openConversation(conversation);
        }
    }

    public static void onConversationClick(ConversationViewHolder holder, ConversationListAdapter adapter, View view) {
        onConversationClick(adapter, holder, view);
    }
}
