/*
 * Keeps a theme in mTopicInfo and paints four views from it. The first view creation loads the
 * conversation's saved theme, or the default, on an IO thread. setViewDataAndUpdateView puts in a
 * theme chosen by the caller and repaints at once. While the view lives the fragment is on the
 * event bus; a background change clears the theme and loads the saved one again. updateView reads
 * the font size and the per-message time setting on each call, so callers repaint after changing
 * either.
 */
package xyz.fenvaria.messenger.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.ConversationBubbleBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;

import background.ConversationBackgroundHelper;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import app.background.events.BackgroundChangedEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A preview of how a conversation looks with a theme: its background, a received and a sent
 * bubble in the theme's colours, in the chosen font size, with the time when every message shows
 * one.
 */
public class MessageListPreviewFragment extends Fragment {

    /**
     * A missing conversation id is read back as -1, which means no conversation, and so the
     * default theme.
     */
    private static final String ARG_CONVERSATION_ID = "conversation_id";

    /**
     * Null until a load finishes or a caller sets a theme. The field lives on the fragment, so a
     * theme outlasts the view being rebuilt.
     */
    private ConversationTopicBackgroundInfo mTopicInfo;
    private ImageView mBackgroundView;
    private TextView mReceivedView;
    private TextView mSentView;
    private TextView mTimeView;

    public static MessageListPreviewFragment newInstance(long conversationId) {
        MessageListPreviewFragment fragment = new MessageListPreviewFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CONVERSATION_ID, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message_list_preview, container, false);
        mBackgroundView = root.findViewById(R.id.iv_preview_background);
        mReceivedView = root.findViewById(R.id.tv_preview_received);
        mSentView = root.findViewById(R.id.tv_preview_sent);
        mTimeView = root.findViewById(R.id.tv_preview_time);
        // A theme already held, for example after the view was rebuilt, is repainted without
        // loading again.
        if (mTopicInfo == null) {
            loadTopicInfo();
        } else {
            updateView();
        }
        // Registered only once the views exist and unregistered in onDestroyView, so events only
        // reach a fragment that has views to repaint.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** Shows the preview with this theme. */
    public void setViewDataAndUpdateView(ConversationTopicBackgroundInfo topicInfo) {
        mTopicInfo = topicInfo;
        updateView();
    }

    /** Shows the preview again, after the theme or the font and time settings changed. */
    public void updateView() {
        // Before onCreateView or after detach there is nothing to paint. The theme stays in the
        // field and is used by the next paint.
        if (mBackgroundView == null || getContext() == null) {
            return;
        }
        ConversationBackgroundHelper.loadBackground(requireContext(), mBackgroundView, mTopicInfo);
        // With no theme, or a theme without bubble info, each of the four colours falls back to
        // its resource default.
        ConversationBubbleBackgroundInfo bubble = mTopicInfo == null ? null : mTopicInfo.getConversationBubbleBackgroundInfo();
        mReceivedView.setBackgroundColor(color(bubble == null ? null : bubble.getBubbleReceiveColor(), R.color.screens_placeholder));
        mReceivedView.setTextColor(color(bubble == null ? null : bubble.getBubbleReceiveTextColor(), R.color.screens_text));
        mSentView.setBackgroundColor(color(bubble == null ? null : bubble.getBubbleSendColor(), R.color.screens_accent));
        mSentView.setTextColor(color(bubble == null ? null : bubble.getBubbleSendTextColor(), R.color.screens_on_accent));
        // Both bubbles get the same size in sp, so the system font scale applies on top of the
        // setting.
        float textSize = Settings.INSTANCE.getMediumFont();
        mReceivedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        mSentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        mTimeView.setVisibility(Settings.INSTANCE.getTimestampEveryMessage() ? View.VISIBLE : View.GONE);
        // The sample time is the current time in the device's time format; it only shows when the
        // setting asks for a time on every message.
        mTimeView.setText(DateUtils.formatDateTime(requireContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
    }

    /** The first colour of the list, or the default colour when the list has none or a bad one. */
    private int color(String[] values, int defaultColorRes) {
        // Only the first entry is used. For example, {"#3366FF"} gives that blue, while null, an
        // empty array, or {"nope"} (which makes parseColor throw) gives the resource colour.
        if (values != null && values.length > 0) {
            try {
                return Color.parseColor(values[0]);
            } catch (IllegalArgumentException e) {
                // Falls back to the default below.
            }
        }
        return requireContext().getColor(defaultColorRes);
    }

    /** The chat background changed: the preview shows the saved one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateConversationBackground(BackgroundChangedEvent event) {
        // Clearing first matters because onSuccess only applies a loaded theme while none is set.
        mTopicInfo = null;
        loadTopicInfo();
    }

    private void loadTopicInfo() {
        final android.content.Context context = requireContext().getApplicationContext();
        final long conversationId = requireArguments().getLong(ARG_CONVERSATION_ID, -1L);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ConversationTopicBackgroundInfo>() {
            @Override
            public ConversationTopicBackgroundInfo doInBackground() {
                ConversationTopicBackgroundInfo info = null;
                // No conversation id, or no saved theme for the conversation, both end with the
                // default theme.
                if (conversationId != -1L) {
                    Conversation conversation = DataSource.INSTANCE.getConversation(context, conversationId);
                    info = ConversationBackgroundHelper.getTopicBackgroundInfo(context, conversation);
                }
                return info != null ? info : ConversationBackgroundHelper.getDefaultTopicBackgroundInfo(context);
            }

            @Override
            public void onSuccess(ConversationTopicBackgroundInfo info) {
                // onSuccess runs on the main thread. If a caller set a theme while the load was
                // running, the caller's theme wins and the loaded one is dropped.
                if (mTopicInfo == null) {
                    setViewDataAndUpdateView(info);
                }
            }
        });
    }
}
