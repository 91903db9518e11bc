package xyz.fenvaria.messenger.adapter.search;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.autoreply.SettingsClickListener;
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity;
import xyz.fenvaria.messenger.adapter.RowListAdapter;
import xyz.fenvaria.messenger.adapter.RowViewHolder;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;

/**
 * Shows a contact found by a search in a list row; a tap opens the conversation with the contact
 * (created when there is none).
 */
public class SearchListItemBinder {

    public void bindContact(RowViewHolder holder, Contact contact) {
        holder.setNameAndNumber(contact.getName(), contact.getPhoneNumber());
        // Kind 4 of the click listener routes to onContactClick.
        holder.itemView.setOnClickListener(new SettingsClickListener(this, contact, 4));
    }

    public static void onContactClick(SearchListItemBinder binder, Contact contact, android.view.View view) {
        final String number = contact.getPhoneNumber();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        CreateConversationActivity.startWithNumbers(view.getContext(), number);
    }

    /** A found conversation opens. */
    public static void onConversationClick(SearchListItemBinder binder, Conversation conversation, android.view.View view) {
        CreateConversationActivity.startWithConversation(view.getContext(), conversation.getId());
    }

    /** A found message opens its conversation. */
    public static void onMessageClick(SearchListItemBinder binder, Message message, android.view.View view) {
        CreateConversationActivity.startWithConversation(view.getContext(), message.getConversationId());
    }

    /** Found contacts as rows bound by the binder. */
    public static class ContactAdapter extends RowListAdapter<Contact> {
        private final SearchListItemBinder mBinder = new SearchListItemBinder();

        @Override
        public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
            mBinder.bindContact(holder, mItems.get(position));
        }
    }
}
