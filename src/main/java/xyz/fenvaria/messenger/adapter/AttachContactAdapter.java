package xyz.fenvaria.messenger.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.autoreply.SettingsClickListener;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

/**
 * Lists conversations whose contact can be attached to the message being written; a tap hands
 * the conversation to the listener.
 */
public class AttachContactAdapter extends RecyclerView.Adapter<RowViewHolder> {

    public interface OnAttachContactListener {
        void onAttachContact(Conversation conversation);
    }

    private final List<Conversation> mConversations = new ArrayList<>();
    private final OnAttachContactListener mListener;

    public AttachContactAdapter(List<Conversation> conversations, OnAttachContactListener listener) {
        mConversations.addAll(conversations);
        mListener = listener;
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowViewHolder(RowViewHolder.inflate(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        Conversation conversation = mConversations.get(position);
        holder.title.setText(TextUtils.isEmpty(conversation.getTitle()) ? conversation.getPhoneNumbers() : conversation.getTitle());
        holder.setSubtitle(conversation.getPhoneNumbers());
        // Kind 2 of the click listener routes to onConversationClick.
        holder.itemView.setOnClickListener(new SettingsClickListener(conversation, this, 2));
    }

    @Override
    public int getItemCount() {
        return mConversations.size();
    }

    public static void onConversationClick(Conversation conversation, AttachContactAdapter adapter, View view) {
        if (adapter.mListener != null) {
            adapter.mListener.onAttachContact(conversation);
        }
    }
}
