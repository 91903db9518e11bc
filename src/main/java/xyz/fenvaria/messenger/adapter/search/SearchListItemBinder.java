package xyz.fenvaria.messenger.adapter.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.autoreply.SettingsClickListener;
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity;
import xyz.fenvaria.messenger.adapter.RowViewHolder;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;

/**
 * Shows a contact found by a search in a list row; a tap opens the conversation with the contact
 * (created when there is none).
 */
public class SearchListItemBinder {

    public void bindContact(RowViewHolder holder, Contact contact) {
        holder.title.setText(TextUtils.isEmpty(contact.getName()) ? contact.getPhoneNumber() : contact.getName());
        holder.setSubtitle(contact.getPhoneNumber());
        // Kind 4 of the click listener routes to onContactClick.
        holder.itemView.setOnClickListener(new SettingsClickListener(this, contact, 4));
    }

    public static void onContactClick(SearchListItemBinder binder, Contact contact, android.view.View view) {
        final String number = contact.getPhoneNumber();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        final Context context = view.getContext();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Long>() {
            @Override
            public Long doInBackground() {
                Long found = DataSource.INSTANCE.findConversationId(context, number);
                return found != null ? found : DataSource.INSTANCE.createConversation(number, context);
            }

            @Override
            public void onSuccess(Long conversationId) {
                CreateConversationActivity.startWithConversation(context, conversationId);
            }
        });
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
    public static class ContactAdapter extends RecyclerView.Adapter<RowViewHolder> {
        private final SearchListItemBinder mBinder = new SearchListItemBinder();
        private final List<Contact> mContacts = new ArrayList<>();

        public void setContacts(List<Contact> contacts) {
            mContacts.clear();
            mContacts.addAll(contacts);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowViewHolder(RowViewHolder.inflate(parent));
        }

        @Override
        public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
            mBinder.bindContact(holder, mContacts.get(position));
        }

        @Override
        public int getItemCount() {
            return mContacts.size();
        }
    }
}
