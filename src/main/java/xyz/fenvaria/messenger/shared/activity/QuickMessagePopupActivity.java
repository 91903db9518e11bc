package xyz.fenvaria.messenger.shared.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listeners.ClickDispatchListener;
import delegates.MixedCallback;
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.adapter.QuickMessagePopupEditAdapter;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.MimeType;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;
import xyz.fenvaria.messenger.shared.data.model.QuickMessage;
import xyz.fenvaria.messenger.shared.data.model.Template;
import xyz.fenvaria.messenger.shared.util.TimeUtils;

/**
 * The popup that shows newly received messages over other apps: one page per unread conversation
 * (its latest unseen received message, newest first), paged by swiping. A page or "open" opens
 * the conversation on the main page; "reply" shows a reply box with the quick responses, and the
 * reply is sent in the page's conversation; "close" dismisses the popup. Blocked and private
 * conversations are not shown. Over the lock screen only when the lock-screen setting is on.
 */
public class QuickMessagePopupActivity extends AppCompatActivity
        implements QuickMessagePopupEditAdapter.OnTemplateSelectedListener {


    private BannerViewPager<QuickMessage> mBannerViewPager;
    private TextView mPageView;
    private View mReplyPanel;
    private EditText mReplyView;
    private QuickMessagePopupEditAdapter mEditAdapter;
    private boolean mTemplatesLoaded;

    private final List<QuickMessage> mQuickMessages = new ArrayList<>();
    /** The shown messages by id (the pages' unseen message ids). */
    private final Map<Long, Message> mMessages = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Settings.INSTANCE.getSupportQuickMessageForScreenLock()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }
        setContentView(R.layout.activity_quick_message_popup);

        mPageView = findViewById(R.id.tv_quick_message_popup_page);
        mReplyPanel = findViewById(R.id.ll_quick_message_popup_reply);
        mReplyView = findViewById(R.id.et_quick_message_popup_reply);

        // Kind 24 of the click dispatcher routes to onViewClick.
        ClickDispatchListener clickListener = new ClickDispatchListener(this, 24);
        findViewById(R.id.iv_quick_message_popup_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_quick_message_popup_open).setOnClickListener(clickListener);
        findViewById(R.id.tv_quick_message_popup_reply).setOnClickListener(clickListener);
        findViewById(R.id.tv_quick_message_popup_send).setOnClickListener(clickListener);

        mEditAdapter = new QuickMessagePopupEditAdapter(this);
        RecyclerView templateList = findViewById(R.id.rv_quick_message_popup_templates);
        templateList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        templateList.setAdapter(mEditAdapter);

        mBannerViewPager = findViewById(R.id.bvp_quick_message_popup);
        mBannerViewPager.setAdapter(new QuickMessagePageAdapter());
        // A page tap reaches onPageClick through the shared callback.
        mBannerViewPager.setOnPageClickListener(new MixedCallback(this, 0));
        mBannerViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updatePageView(position);
            }
        });

        loadMessages();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new message arrived while the popup is showing.
        loadMessages();
    }

    private void loadMessages() {
        final Context context = getApplicationContext();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Map<Long, Message>>() {
            private final List<QuickMessage> quickMessages = new ArrayList<>();

            @Override
            public Map<Long, Message> doInBackground() {
                return loadUnseenMessages(context, quickMessages);
            }

            @Override
            public void onSuccess(Map<Long, Message> messages) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mMessages.clear();
                mMessages.putAll(messages);
                mQuickMessages.clear();
                mQuickMessages.addAll(quickMessages);
                showMessages();
            }
        });
    }

    /**
     * For each unread conversation that is neither blocked nor private, the latest received
     * message not yet seen, as a popup page in out (newest first); returns those messages by id.
     */
    private static Map<Long, Message> loadUnseenMessages(Context context, List<QuickMessage> out) {
        Map<Long, Message> messages = new HashMap<>();
        for (Conversation conversation : DataSource.INSTANCE.getAllConversationsAsList(context)) {
            if (conversation.getRead() || conversation.getBlocked() || conversation.isPrivate()) {
                continue;
            }
            List<Message> conversationMessages = DataSource.INSTANCE.getMessagesAsList(context, conversation.getId());
            Message unseen = null;
            for (int i = conversationMessages.size() - 1; i >= 0; i--) {
                Message message = conversationMessages.get(i);
                if (message.getType() == Message.TYPE_RECEIVED && !message.getSeen()) {
                    unseen = message;
                    break;
                }
            }
            if (unseen == null) {
                continue;
            }
            String name = TextUtils.isEmpty(conversation.getTitle())
                    ? conversation.getPhoneNumbers() : conversation.getTitle();
            out.add(new QuickMessage(conversation.getImageUri(), unseen.getId(), name,
                    conversation.getPhoneNumbers(), unseen.getTimestamp(), conversation.isGroup()));
            messages.put(unseen.getId(), unseen);
        }
        Collections.sort(out, (a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
        return messages;
    }

    private void showMessages() {
        if (mQuickMessages.isEmpty()) {
            finish();
            return;
        }
        mBannerViewPager.create(mQuickMessages);
        updatePageView(mBannerViewPager.getCurrentItem());
    }

    private void updatePageView(int position) {
        mPageView.setText(getString(R.string.quick_message_popup_page, position + 1, mQuickMessages.size()));
    }

    /** The conversation of the page at position, -1 when there is no such page. */
    private long conversationIdAt(int position) {
        if (position < 0 || position >= mQuickMessages.size()) {
            return -1L;
        }
        Message message = mMessages.get(mQuickMessages.get(position).getUnSeenMessageId());
        return message == null ? -1L : message.getConversationId();
    }

    /** Opens the page's conversation on the app's main page and closes the popup. */
    private void openConversation(int position) {
        long conversationId = conversationIdAt(position);
        if (conversationId <= 0) {
            return;
        }
        CreateConversationActivity.startWithConversation(this, conversationId);
        finish();
    }

    private void showReplyPanel() {
        mReplyPanel.setVisibility(View.VISIBLE);
        KeyboardUtils.showSoftInput(mReplyView);
        if (mTemplatesLoaded) {
            return;
        }
        mTemplatesLoaded = true;
        final Context context = getApplicationContext();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<Template>>() {
            @Override
            public List<Template> doInBackground() {
                return DataSource.INSTANCE.getTemplatesAsList(context);
            }

            @Override
            public void onSuccess(List<Template> templates) {
                mEditAdapter.setTemplates(templates);
            }
        });
    }

    /**
     * Sends the typed reply in the current page's conversation, then drops that page; the popup
     * closes once no page is left.
     */
    private void sendReply() {
        final String text = mReplyView.getText().toString();
        int position = mBannerViewPager.getCurrentItem();
        long conversationId = conversationIdAt(position);
        if (text.trim().isEmpty() || conversationId <= 0) {
            return;
        }
        new SendMessageManager(this, conversationId).sendInBackground(text);
        mReplyView.setText("");
        mReplyPanel.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(mReplyView);
        mMessages.remove(mQuickMessages.remove(position).getUnSeenMessageId());
        showMessages();
    }

    @Override
    public void onTemplateSelected(Template template) {
        mReplyView.setText(template.getText());
        mReplyView.setSelection(mReplyView.length());
    }

    public static void onPageClick(QuickMessagePopupActivity activity, int position) {
        activity.openConversation(position);
    }

    public static void onViewClick(QuickMessagePopupActivity activity, View view) {
        int id = view.getId();
        if (id == R.id.iv_quick_message_popup_close) {
            activity.finish();
        } else if (id == R.id.tv_quick_message_popup_open) {
            activity.openConversation(activity.mBannerViewPager.getCurrentItem());
        } else if (id == R.id.tv_quick_message_popup_reply) {
            activity.showReplyPanel();
        } else if (id == R.id.tv_quick_message_popup_send) {
            activity.sendReply();
        }
    }

    /** One page: the sender's picture, name, the message's time and text. */
    private class QuickMessagePageAdapter extends BaseBannerAdapter<QuickMessage> {
        @Override
        protected int getLayoutId() {
            return R.layout.item_quick_message_popup_page;
        }

        @Override
        protected void bindData(View itemView, QuickMessage data, int position) {
            ImageView avatar = itemView.findViewById(R.id.iv_quick_message_popup_avatar);
            TextView name = itemView.findViewById(R.id.tv_quick_message_popup_name);
            TextView time = itemView.findViewById(R.id.tv_quick_message_popup_time);
            TextView body = itemView.findViewById(R.id.tv_quick_message_popup_message);

            int placeholder = data.isGroup() ? R.drawable.ic_group : R.drawable.ic_person;
            Glide.with(itemView).load(data.getImageUrl()).placeholder(placeholder).error(placeholder)
                    .circleCrop().into(avatar);
            name.setText(data.getName());
            time.setText(TimeUtils.INSTANCE.formatConversationTimestamp(itemView.getContext(), data.getTimestamp()));
            Message message = mMessages.get(data.getUnSeenMessageId());
            if (message == null) {
                body.setText("");
            } else if (MimeType.TEXT_PLAIN.equals(message.getMimeType())) {
                body.setText(message.getData());
            } else {
                body.setText(R.string.quick_message_popup_media);
            }
        }
    }
}
