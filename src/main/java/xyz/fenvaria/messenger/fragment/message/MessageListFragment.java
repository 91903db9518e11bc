/*
 * Shows one conversation's messages and sends new text and attached pictures. It also lets the
 * user select messages to copy, forward, lock or star them. loadMessages is the single refresh
 * path: on an IO thread it reads the conversation, its messages, the first matching contact and
 * the background, and marks unread items read. Back on the main thread it fills the title, adapter
 * and background, then posts a scroll to the end. Sending and the event-bus notices all end by
 * calling loadMessages again. mSelected is the shared selection state: the adapter reads it to
 * highlight rows, the bar and star read it, and each finished action clears it and calls
 * showSelection.
 */
package xyz.fenvaria.messenger.fragment.message;

import android.net.Uri;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.debug.DispatchRunnable;
import app.callbacks.ClickRouter;
import app.listeners.ClickDispatchListener;
import app.listeners2.ViewActionRunnable;
import background.ConversationBackgroundHelper;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.activity.MessageForwardActivity;
import xyz.fenvaria.messenger.adapter.conversation.MultipleFunctionAdapter;
import xyz.fenvaria.messenger.adapter.message.MessageColorHelper;
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelView;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.model.MultipleFunctionModel;
import xyz.fenvaria.messenger.model.MultipleFunctionType;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Contact;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;
import app.background.events.BackgroundChangedEvent;
import app.background.events.StringTimestampPair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import xyz.fenvaria.messenger.shared.data.event.UpdateScheduledMessageStatusEvent;

/**
 * One conversation: its messages (oldest at the top), and a box to write and send a new one, with
 * the emoji, GIF and sticker panel; pictures picked there wait in the attachment strip (a tap
 * previews them) until sent. A long press on a message selects it (taps then add or drop more);
 * the bar below the list copies or forwards one selected message and locks or unlocks them, the
 * star in the title row stars or unstars them. Back leaves the selection first.
 */
public class MessageListFragment extends Fragment implements DigitalMediaPanelView.ApplyEmojiCallback,
        DigitalMediaPanelView.ApplyImageCallback {

    private static final String ARG_CONVERSATION_ID = "conversation_id";
    /** The kind of the click router that routes to onViewClicked (its default case). */
    private static final int ROUTER_KIND = 29;

    /**
     * Copied from the arguments in onCreateView. It stays -1 until then, and -1 is also the value
     * when no id was given.
     */
    private long mConversationId = -1L;
    /**
     * Made for each view in onCreateView with this conversation's id. It collects picked media and
     * performs the send.
     */
    private SendMessageManager mSendMessageManager;
    private final MessageAdapter mAdapter = new MessageAdapter(this);
    /**
     * The selection. Empty means the screen is not in selection mode. Membership is compared by
     * message id, not by object.
     */
    private final List<Message> mSelected = new ArrayList<>();
    private final MultipleFunctionAdapter mFunctionAdapter = new MultipleFunctionAdapter(MultipleFunctionType.Message);
    /**
     * The function list itself, kept only to show or hide it together with the selection.
     */
    private View mFunctionBar;
    private View mStarView;
    private TextView mTitleView;
    private EditText mEntryView;
    private RecyclerView mRecyclerView;
    private LinearLayout mAttachmentsView;
    private ImageView mBackgroundView;

    /**
     * The id travels in the arguments, so it is restored when the system recreates the fragment.
     */
    public static MessageListFragment newInstance(long conversationId) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CONVERSATION_ID, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    /** The conversation shown, known from the arguments before the view is made. */
    public long getConversationId() {
        // Reads the arguments directly, because mConversationId stays -1 until onCreateView runs.
        return requireArguments().getLong(ARG_CONVERSATION_ID, -1L);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mConversationId = requireArguments().getLong(ARG_CONVERSATION_ID, -1L);
        mSendMessageManager = new SendMessageManager(requireContext(), mConversationId);
        View root = inflater.inflate(R.layout.fragment_message_list, container, false);
        mTitleView = root.findViewById(R.id.tv_message_list_title);
        mEntryView = root.findViewById(R.id.et_message_list_entry);
        mRecyclerView = root.findViewById(R.id.rv_message_list);
        mBackgroundView = root.findViewById(R.id.iv_message_list_background);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        // Stacking from the end keeps a short list anchored at the bottom, where the latest
        // message is.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // One router serves back, details and star. onViewClicked tells them apart by view id, so
        // a view added here needs a branch there.
        ClickRouter router = new ClickRouter(this, ROUTER_KIND);
        root.findViewById(R.id.iv_message_list_back).setOnClickListener(router);
        root.findViewById(R.id.iv_message_list_detail).setOnClickListener(router);
        mStarView = root.findViewById(R.id.iv_message_list_star);
        mStarView.setOnClickListener(router);
        RecyclerView functions = root.findViewById(R.id.rv_message_fun_list);
        functions.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        // The order of this list is the order of the buttons in the bar.
        mFunctionAdapter.setData(Arrays.asList(MultipleFunctionModel.Copy, MultipleFunctionModel.Forward, MultipleFunctionModel.Lock));
        // Position and view are ignored, and only the model picks the action.
        mFunctionAdapter.setClickListener((model, position, view) -> onFunctionClick(model));
        functions.setAdapter(mFunctionAdapter);
        mFunctionBar = functions;
        // Kind 22 of the click listener routes the send button to onViewClick.
        root.findViewById(R.id.tv_message_list_send).setOnClickListener(new ClickDispatchListener(this, 22));
        mAttachmentsView = root.findViewById(R.id.ll_message_list_attachments);
        DigitalMediaPanelView panel = root.findViewById(R.id.v_message_list_media_panel);
        root.findViewById(R.id.iv_message_list_emoji).setOnClickListener(v -> panel.toggle(getChildFragmentManager()));
        // Loading starts before registering for events. An event that arrives afterwards just
        // triggers another load.
        loadMessages();
        // Registered for each view and unregistered in onDestroyView, so the subscribers below
        // only run while the views they touch exist.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Back leaves the selection, else the conversation; the person icon opens the contact's
     * details; the star stars or unstars the selected messages.
     */
    public static void onViewClicked(MessageListFragment fragment, View view) {
        if (view.getId() == R.id.iv_message_list_detail) {
            ContactDetailActivity.start(view.getContext(), fragment.mConversationId);
        } else if (view.getId() == R.id.iv_message_list_star) {
            // star stays true only if none of the selected messages is starred. For example, with
            // two selected and one already starred it becomes false, so both are unstarred.
            boolean star = true;
            for (Message message : fragment.mSelected) {
                star &= !message.getStarred();
            }
            for (Message message : fragment.mSelected) {
                message.setStarred(star);
            }
            // The flags are changed on the message objects first. Saving copies the selection
            // before clearing it.
            fragment.saveFlagsAndEndSelection();
        } else if (!fragment.mSelected.isEmpty()) {
            fragment.mSelected.clear();
            fragment.showSelection();
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }

    /** The send button: sends the typed text and the attachments, and shows them in the list. */
    public static void onViewClick(MessageListFragment fragment, View view) {
        // The text is sent untrimmed; the trim only decides whether there is anything to send.
        // Empty text with at least one thumbnail still sends.
        final String text = fragment.mEntryView.getText().toString();
        if (TextUtils.isEmpty(text.trim()) && fragment.mAttachmentsView.getChildCount() == 0) {
            return;
        }
        // The box and the thumbnails are cleared right away on the main thread, before the send
        // runs. The media already added to the manager is not touched here.
        fragment.mEntryView.setText("");
        fragment.mAttachmentsView.removeAllViews();
        fragment.mAttachmentsView.setVisibility(View.GONE);
        // Held in a local, so the task keeps using this manager even if the view is rebuilt and
        // the field replaced.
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
                // The send may finish after the fragment has left. The reload is skipped then,
                // because loadMessages calls requireContext.
                if (fragment.isAdded()) {
                    fragment.loadMessages();
                }
            }
        });
    }

    @Override
    public void onApplyEmoji(@NonNull String text) {
        // Replaces the selected range with the emoji, or inserts it at the cursor when the range
        // is empty. A selection of -1 (no cursor) becomes 0, so the text then goes at the start.
        mEntryView.getText().replace(Math.max(mEntryView.getSelectionStart(), 0), Math.max(mEntryView.getSelectionEnd(), 0), text);
    }

    @Override
    public void onDeleteEmoji() {
        // Sends a delete key press to the box, which then removes text before the cursor as a
        // keyboard delete would. Only the down event is sent.
        mEntryView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /** The picture waits in the attachment strip; kind 23 of the click listener previews the attachments. */
    @Override
    public void onApplyImage(@NonNull Uri uri, @NonNull String mimeType) {
        // The manager holds the media that will be sent. The thumbnail is only the visible part
        // and is tagged with its URI.
        mSendMessageManager.addMedia(uri, mimeType);
        ImageView thumbnail = new ImageView(requireContext());
        thumbnail.setTag(uri);
        thumbnail.setOnClickListener(new ClickDispatchListener(mSendMessageManager, 23));
        Glide.with(thumbnail).load(uri).into(thumbnail);
        // Each thumbnail is a square of this dimension.
        int size = getResources().getDimensionPixelSize(R.dimen.message_list_attachment_size);
        mAttachmentsView.addView(thumbnail, new LinearLayout.LayoutParams(size, size));
        // The strip stays visible until a send clears it.
        mAttachmentsView.setVisibility(View.VISIBLE);
    }

    /** Scrolls to the latest message. */
    public static void runViewAction(MessageListFragment fragment) {
        // Runs from the runnable posted after a load, so the count already includes the new
        // messages. An empty list is not scrolled.
        int count = fragment.mAdapter.getItemCount();
        if (fragment.mRecyclerView != null && count > 0) {
            fragment.mRecyclerView.scrollToPosition(count - 1);
        }
    }

    /**
     * A linear scan by id. It runs for every bound row, so its cost grows with the selection size.
     */
    private boolean isSelected(Message message) {
        for (Message selected : mSelected) {
            if (selected.getId() == message.getId()) {
                return true;
            }
        }
        return false;
    }

    /** A long press starts the selection; once selecting, it toggles like a tap. */
    private void onMessageLongClick(Message message) {
        // The first long press enters selection mode with that message.
        if (mSelected.isEmpty()) {
            mSelected.add(message);
            showSelection();
        } else {
            onMessageClick(message);
        }
    }

    private void onMessageClick(Message message) {
        // Outside selection mode, taps do nothing.
        if (mSelected.isEmpty()) {
            return;
        }
        if (isSelected(message)) {
            // Iterates backwards so that removing by index skips no entry. Every entry with this
            // id is dropped.
            for (int i = mSelected.size() - 1; i >= 0; i--) {
                if (mSelected.get(i).getId() == message.getId()) {
                    mSelected.remove(i);
                }
            }
        } else {
            mSelected.add(message);
        }
        // Deselecting the last message ends selection mode, because showSelection hides the bar
        // and the star when the list is empty.
        showSelection();
    }

    private void showSelection() {
        int visibility = mSelected.isEmpty() ? View.GONE : View.VISIBLE;
        mFunctionBar.setVisibility(visibility);
        mStarView.setVisibility(visibility);
        mFunctionAdapter.setSelectedMessage(mSelected);
        mFunctionAdapter.setIsMultiple(mSelected.size() > 1);
        // Every row is rebound so the highlights match the new selection.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copy and Forward take one message (they are greyed for several); Lock locks the selected
     * messages, or unlocks them when one of them is locked.
     */
    private void onFunctionClick(MultipleFunctionModel model) {
        // Lock has no single-message limit and applies to the whole selection.
        if (model == MultipleFunctionModel.Lock) {
            // lock stays true only if none of the selected messages is locked. For example, with
            // three selected and one locked it becomes false, and all three are unlocked.
            boolean lock = true;
            for (Message message : mSelected) {
                lock &= !message.getLocked();
            }
            for (Message message : mSelected) {
                message.setLocked(lock);
            }
            saveFlagsAndEndSelection();
            return;
        }
        // With several messages selected, Copy and Forward do nothing and the selection is kept.
        if (mSelected.size() != 1) {
            return;
        }
        Message message = mSelected.get(0);
        if (model == MultipleFunctionModel.Copy) {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The message's data is copied as plain text with a null label.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getData()));
        } else if (model == MultipleFunctionModel.Forward) {
            startActivity(new Intent(requireContext(), MessageForwardActivity.class)
                    .putExtra(MessageForwardActivity.EXTRA_MESSAGE_FORWARD_DATA, message.getData())
                    .putExtra(MessageForwardActivity.EXTRA_MESSAGE_FORWARD_TYPE, message.getMimeType()));
        }
        // Copy and Forward end the selection after acting. Unlike Lock and star, they save
        // nothing.
        mSelected.clear();
        showSelection();
    }

    private void saveFlagsAndEndSelection() {
        final android.content.Context context = requireContext().getApplicationContext();
        // Copied before clearing, because clear would empty the list that the background loop
        // reads.
        final List<Message> changed = new ArrayList<>(mSelected);
        mSelected.clear();
        showSelection();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                for (Message message : changed) {
                    // Each message is written separately on the IO thread. No reload follows,
                    // because the same objects in the adapter already hold the new flags.
                    DataSource.INSTANCE.updateMessageFlags(context, message);
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }

    /** The conversation's name changed elsewhere: the title shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTitle(StringTimestampPair title) {
        // Ignored before the view exists and for empty labels, so the previous title stays in
        // those cases.
        if (mTitleView != null && !TextUtils.isEmpty(title.label)) {
            mTitleView.setText(title.label);
        }
    }

    /** The chat background changed: the page draws the saved one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateConversationBackground(BackgroundChangedEvent event) {
        // A full reload, because loadMessages is where the background is looked up and applied.
        if (isAdded()) {
            loadMessages();
        }
    }

    /** A scheduled message was sent: the list shows the conversation again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateScheduledMessageStatus(UpdateScheduledMessageStatusEvent event) {
        if (isAdded()) {
            loadMessages();
        }
    }

    /**
     * Shows the conversation, which is read once shown: the conversation and its messages are
     * marked read. Its background is its own, else the global one, else none.
     */
    public void loadMessages() {
        // The application context and the id are captured on the main thread. requireContext
        // throws if the fragment is detached, which is why callers check isAdded first.
        final android.content.Context context = requireContext().getApplicationContext();
        final long conversationId = mConversationId;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object[]>() {
            @Override
            public Object[] doInBackground() {
                Conversation conversation = DataSource.INSTANCE.getConversation(context, conversationId);
                List<Message> messages = DataSource.INSTANCE.getMessagesAsList(context, conversationId);
                Contact contact = null;
                // The contact is the first match for the conversation's numbers. It is null when
                // nothing matches or there is no conversation.
                if (conversation != null && conversation.getPhoneNumbers() != null) {
                    List<Contact> contacts = DataSource.INSTANCE.searchContactAsList(context, conversation.getPhoneNumbers());
                    contact = contacts.isEmpty() ? null : contacts.get(0);
                }
                // Read flags are written as a side effect of loading, so each reload also marks
                // read any messages that arrived since the last one.
                if (conversation != null && !conversation.getRead()) {
                    conversation.setRead(true);
                    DataSource.INSTANCE.updateConversationSettings(context, conversation);
                }
                for (Message message : messages) {
                    if (!message.getRead()) {
                        message.setRead(true);
                        DataSource.INSTANCE.updateMessageFlags(context, message);
                    }
                }
                ConversationTopicBackgroundInfo background = ConversationBackgroundHelper.getTopicBackgroundInfo(context, conversation);
                // Slots are 0 conversation, 1 messages, 2 contact and 3 background. onSuccess
                // reads them by these indexes, so the order must match. When the helper finds no
                // background, the default one is used.
                return new Object[]{conversation, messages, contact,
                        background != null ? background : ConversationBackgroundHelper.getDefaultTopicBackgroundInfo(context)};
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object[] result) {
                // When the read returns, the fragment may have left or its view may not be set
                // yet.
                if (!isAdded() || mTitleView == null) {
                    return;
                }
                Conversation conversation = (Conversation) result[0];
                if (conversation != null) {
                    // Falls back to the phone numbers when the title is empty. A null conversation
                    // keeps the previous title.
                    mTitleView.setText(TextUtils.isEmpty(conversation.getTitle())
                            ? conversation.getPhoneNumbers() : conversation.getTitle());
                }
                // The contact is set before the messages, so the rebinding that setMessages
                // triggers colors the bubbles with it.
                mAdapter.contact = (Contact) result[2];
                mAdapter.setMessages((List<Message>) result[1]);
                ConversationBackgroundHelper.loadBackground(requireContext(), mBackgroundView, (ConversationTopicBackgroundInfo) result[3]);
                // Kind 3 of the view action runnable scrolls to the latest message once laid out.
                mRecyclerView.post(new ViewActionRunnable(MessageListFragment.this, 3));
            }
        });
    }

    /** The conversation's messages as bubbles; selected ones are highlighted. */
    private static class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
        private final MessageListFragment mOwner;
        /**
         * The adapter's own list. setMessages replaces its contents instead of keeping the
         * caller's list.
         */
        private final List<Message> mMessages = new ArrayList<>();
        /**
         * May be null. loadMessages sets it before each setMessages.
         */
        Contact contact;

        MessageAdapter(MessageListFragment owner) {
            mOwner = owner;
        }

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
            Message message = mMessages.get(position);
            holder.bind(message);
            MessageColorHelper.applyContactColor(holder, contact);
            // Every bind sets the background one way or the other, because a recycled row may
            // still carry an old highlight.
            holder.itemView.setBackgroundColor(mOwner.isSelected(message)
                    ? ContextCompat.getColor(holder.itemView.getContext(), R.color.message_selected_bg) : Color.TRANSPARENT);
            // Listeners are set again on every bind, so they capture this row's current message.
            holder.itemView.setOnClickListener(v -> mOwner.onMessageClick(message));
            holder.itemView.setOnLongClickListener(v -> {
                mOwner.onMessageLongClick(message);
                // Returning true consumes the long press.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }

    /** The dialog's button opens what the intent names. */
    public static void onIntentDialogClick(MessageListFragment fragment, Intent intent, DialogInterface dialog, int which) {
        // Starts the activity the intent names. The dialog and which arguments are not used.
        fragment.startActivity(intent);
    }
}
