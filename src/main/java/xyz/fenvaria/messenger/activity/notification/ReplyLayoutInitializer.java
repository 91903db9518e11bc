package xyz.fenvaria.messenger.activity.notification;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;

import app.callbacks.ClickRouter;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

/**
 * Sets up the quick reply layout of a notification reply screen: it shows the conversation and
 * its latest message, sends the typed reply in the conversation and closes the screen.
 */
public class ReplyLayoutInitializer {

    private final Activity mActivity;
    private final long mConversationId;
    private final SendMessageManager mSendMessageManager;
    private TextView mTitleView;
    private TextView mLastMessageView;
    private EditText mReplyView;

    public ReplyLayoutInitializer(Activity activity, long conversationId) {
        mActivity = activity;
        mConversationId = conversationId;
        mSendMessageManager = new SendMessageManager(activity, conversationId);
    }

    /** Binds the reply views under root and loads the conversation into them. */
    public void init(View root) {
        mTitleView = root.findViewById(R.id.tv_reply_title);
        mLastMessageView = root.findViewById(R.id.tv_reply_last_message);
        mReplyView = root.findViewById(R.id.et_reply_text);
        // Kind 15 of the click router routes to onViewClicked.
        root.findViewById(R.id.tv_reply_send).setOnClickListener(new ClickRouter(this, 15));
        root.findViewById(R.id.iv_reply_close).setOnClickListener(new ClickRouter(this, 15));
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Conversation>() {
            @Override
            public Conversation doInBackground() {
                return DataSource.INSTANCE.getConversation(mActivity, mConversationId);
            }

            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation == null) {
                    mActivity.finish();
                    return;
                }
                mTitleView.setText(TextUtils.isEmpty(conversation.getTitle())
                        ? conversation.getPhoneNumbers() : conversation.getTitle());
                mLastMessageView.setText(conversation.getSnippet());
            }
        });
    }

    public EditText getReplyView() {
        return mReplyView;
    }

    public static void onViewClicked(ReplyLayoutInitializer initializer, View view) {
        if (view.getId() == R.id.tv_reply_send) {
            String text = initializer.mReplyView.getText().toString();
            if (text.trim().isEmpty()) {
                return;
            }
            initializer.mSendMessageManager.sendInBackground(text);
        }
        initializer.mActivity.finish();
    }

    /** No deferred step of the reply layout is posted in this build (FragmentActionRunnable kind 1). */
    public static void runFragmentAction(ReplyLayoutInitializer initializer) {
    }
}
