package xyz.fenvaria.messenger.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import app.autoreply.SettingsClickListener;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

/**
 * Lists conversations whose contact can be attached to the message being written; a tap hands
 * the conversation to the listener.
 */
public class AttachContactAdapter extends RowListAdapter<Conversation> {

    public interface OnAttachContactListener {
        void onAttachContact(Conversation conversation);
    }

    private final OnAttachContactListener mListener;

    public AttachContactAdapter(List<Conversation> conversations, OnAttachContactListener listener) {
        mItems.addAll(conversations);
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        Conversation conversation = mItems.get(position);
        holder.setNameAndNumber(conversation.getTitle(), conversation.getPhoneNumbers());
        // Kind 2 of the click listener routes to onConversationClick.
        holder.itemView.setOnClickListener(new SettingsClickListener(conversation, this, 2));
    }

    public static void onConversationClick(Conversation conversation, AttachContactAdapter adapter, View view) {
        if (adapter.mListener != null) {
            adapter.mListener.onAttachContact(conversation);
        }
    }
}
