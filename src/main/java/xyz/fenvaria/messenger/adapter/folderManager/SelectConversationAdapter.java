/*
 * Lists conversations, each with a check box, and keeps the checked ones in a selection list apart
 * from the shown list. A tap on a row toggles that conversation in the selection, redraws the row
 * and reports a copy of the whole selection to the listener. setConversations replaces the shown
 * list and drops any selected conversation that is no longer in it, so the selection stays a
 * subset of the rows. Membership is decided by Conversation equality through contains, remove and
 * retainAll.
 */
package xyz.fenvaria.messenger.adapter.folderManager;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.autoreply.SettingsClickListener;
import xyz.fenvaria.messenger.adapter.RowViewHolder;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

/**
 * Conversations to check; every tap toggles one and hands the checked ones to the listener.
 */
public class SelectConversationAdapter extends RecyclerView.Adapter<SelectConversationAdapter.SelectConversationItemViewHolder> {

    public interface OnSelectConversationListener {
        /**
         * Gets a fresh copy on each change, so the receiver can keep or alter it without touching
         * the adapter's selection.
         */
        void onSelectConversationUpdate(List conversations);
    }

    private final List<Conversation> mConversations = new ArrayList<>();
    /**
     * Kept in tap order; a tap removes before it adds, so each conversation is in it at most once.
     */
    private final List<Conversation> mSelected = new ArrayList<>();
    private final OnSelectConversationListener mListener;

    public SelectConversationAdapter(OnSelectConversationListener listener) {
        mListener = listener;
    }

    public void setConversations(List<Conversation> conversations) {
        mConversations.clear();
        mConversations.addAll(conversations);
        // Keeps only selections still present: with [A, B] selected and new rows [B, C], the
        // selection becomes [B].
        mSelected.retainAll(conversations);
        notifyDataSetChanged();
    }

    public List<Conversation> getSelectedConversations() {
        // A copy, so callers cannot change the selection behind the adapter.
        return new ArrayList<>(mSelected);
    }

    @NonNull
    @Override
    public SelectConversationItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SelectConversationItemViewHolder holder = new SelectConversationItemViewHolder(RowViewHolder.inflate(parent));
        // Every row shows the check box; its checked state comes from the selection in
        // onBindViewHolder.
        holder.select.setVisibility(View.VISIBLE);
        // Kind 3 of the click listener routes to the holder's onItemClick.
        holder.itemView.setOnClickListener(new SettingsClickListener(holder, this, 3));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectConversationItemViewHolder holder, int position) {
        Conversation conversation = mConversations.get(position);
        // A conversation without a title shows its phone numbers instead; TextUtils.isEmpty treats
        // null and an empty title alike.
        holder.title.setText(TextUtils.isEmpty(conversation.getTitle()) ? conversation.getPhoneNumbers() : conversation.getTitle());
        holder.setSubtitle(conversation.getSnippet());
        // Set on every bind, checked or not, because holders are reused across conversations.
        holder.select.setChecked(mSelected.contains(conversation));
    }

    @Override
    public int getItemCount() {
        return mConversations.size();
    }

    public static class SelectConversationItemViewHolder extends RowViewHolder {
        public SelectConversationItemViewHolder(View itemView) {
            super(itemView);
        }

        public static void onItemClick(SelectConversationItemViewHolder holder, SelectConversationAdapter adapter, View view) {
            int position = holder.getBindingAdapterPosition();
            // Ignores NO_POSITION (-1) and stale positions past the end of the list.
            if (position < 0 || position >= adapter.mConversations.size()) {
                return;
            }
            Conversation conversation = adapter.mConversations.get(position);
            // remove returns false when the conversation was not selected, so one branch does both
            // halves of the toggle.
            if (!adapter.mSelected.remove(conversation)) {
                adapter.mSelected.add(conversation);
            }
            // Rebinds the row so its check box follows the new selection.
            adapter.notifyItemChanged(position);
            if (adapter.mListener != null) {
                adapter.mListener.onSelectConversationUpdate(adapter.getSelectedConversations());
            }
        }
    }
}
