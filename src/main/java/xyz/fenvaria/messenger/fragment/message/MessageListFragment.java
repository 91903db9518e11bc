package xyz.fenvaria.messenger.fragment.message;

import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.ads.debug.DispatchRunnable;
import app.callbacks.ClickRouter;
import app.listeners.ClickDispatchListener;
import app.listeners2.ViewActionRunnable;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.adapter.message.MessageColorHelper;
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;

/**
 * One conversation: its messages (oldest at the top), and a box to write and send a new one.
 */
public class MessageListFragment extends Fragment {

    private static final String ARG_CONVERSATION_ID = "conversation_id";
    /** The kind of the click router that routes to onViewClicked (its default case). */
    private static final int ROUTER_KIND = 29;

    private long mConversationId = -1L;
    private SendMessageManager mSendMessageManager;
    private final MessageAdapter mAdapter = new MessageAdapter();
    private TextView mTitleView;
    private EditText mEntryView;
    private RecyclerView mRecyclerView;

    public static MessageListFragment newInstance(long conversationId) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CONVERSATION_ID, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    public long getConversationId() {
        return mConversationId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mConversationId = requireArguments().getLong(ARG_CONVERSATION_ID, -1L);
        mSendMessageManager = new SendMessageManager(requireContext(), mConversationId);
        View root = inflater.inflate(R.layout.fragment_message_list, container, false);
        mTitleView = root.findViewById(R.id.tv_message_list_title);
        mEntryView = root.findViewById(R.id.et_message_list_entry);
        mRecyclerView = root.findViewById(R.id.rv_message_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        ClickRouter router = new ClickRouter(this, ROUTER_KIND);
        root.findViewById(R.id.iv_message_list_back).setOnClickListener(router);
        root.findViewById(R.id.iv_message_list_detail).setOnClickListener(router);
        // Kind 22 of the click listener routes the send button to onViewClick.
        root.findViewById(R.id.tv_message_list_send).setOnClickListener(new ClickDispatchListener(this, 22));
        loadMessages();
        return root;
    }

    /** Back leaves the conversation; the person icon opens the contact's details. */
    public static void onViewClicked(MessageListFragment fragment, View view) {
        if (view.getId() == R.id.iv_message_list_detail) {
            ContactDetailActivity.start(view.getContext(), fragment.mConversationId);
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }

    /** The send button: sends the typed text and shows it in the list. */
    public static void onViewClick(MessageListFragment fragment, View view) {
        final String text = fragment.mEntryView.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        fragment.mEntryView.setText("");
        final SendMessageManager manager = fragment.mSendMessageManager;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                // Kind 26 of the dispatching runnable runs the manager's processText.
                new DispatchRunnable(manager, text, 26).run();
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                if (fragment.isAdded()) {
                    fragment.loadMessages();
                }
            }
        });
    }

    /** Scrolls to the latest message. */
    public static void runViewAction(MessageListFragment fragment) {
        int count = fragment.mAdapter.getItemCount();
        if (fragment.mRecyclerView != null && count > 0) {
            fragment.mRecyclerView.scrollToPosition(count - 1);
        }
    }

    private void loadMessages() {
        final android.content.Context context = requireContext().getApplicationContext();
        final long conversationId = mConversationId;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object[]>() {
            @Override
            public Object[] doInBackground() {
                Conversation conversation = DataSource.INSTANCE.getConversation(context, conversationId);
                List<Message> messages = DataSource.INSTANCE.getMessagesAsList(context, conversationId);
                Contact contact = null;
                if (conversation != null && conversation.getPhoneNumbers() != null) {
                    List<Contact> contacts = DataSource.INSTANCE.searchContactAsList(context, conversation.getPhoneNumbers());
                    contact = contacts.isEmpty() ? null : contacts.get(0);
                }
                return new Object[]{conversation, messages, contact};
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object[] result) {
                if (!isAdded() || mTitleView == null) {
                    return;
                }
                Conversation conversation = (Conversation) result[0];
                if (conversation != null) {
                    mTitleView.setText(TextUtils.isEmpty(conversation.getTitle())
                            ? conversation.getPhoneNumbers() : conversation.getTitle());
                }
                mAdapter.contact = (Contact) result[2];
                mAdapter.setMessages((List<Message>) result[1]);
                // Kind 3 of the view action runnable scrolls to the latest message once laid out.
                mRecyclerView.post(new ViewActionRunnable(MessageListFragment.this, 3));
            }
        });
    }

    /** The conversation's messages as bubbles. */
    private static class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
        private final List<Message> mMessages = new ArrayList<>();
        Contact contact;

        void setMessages(List<Message> messages) {
            mMessages.clear();
            mMessages.addAll(messages);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            holder.bind(mMessages.get(position));
            MessageColorHelper.applyContactColor(holder, contact);
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }

    /** The dialog's button opens what the intent names. */
    public static void onIntentDialogClick(MessageListFragment fragment, Intent intent, DialogInterface dialog, int which) {
        fragment.startActivity(intent);
    }
}
