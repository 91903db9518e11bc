/*
 * Lets the user pick one of three bubble styles through a tab row over a message preview, and
 * saves it into one conversation's topic background or the global one. onCreate reads the
 * conversation id, which is −1 when the extra is absent and then means the global theme. It also
 * builds the tabs and the preview, and wires back and Save to onViewClick. On Save, the selected
 * tab is mapped to a style value and save edits the background info on an IO thread. On success it
 * posts a BackgroundUpdatedEvent carrying the launch uuid and finishes.
 */
package xyz.fenvaria.messenger.feature.bubble.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.welvelix.message.common.model.ConversationBubbleBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;

import java.util.Arrays;

import app.background.events.BackgroundUpdatedEvent;
import app.listeners.ClickDispatchListener;
import background.ConversationBackgroundHelper;
import bus.EventBusProvider;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.feature.bubble.adapter.TabAdapter;
import xyz.fenvaria.messenger.fragment.MessageListPreviewFragment;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.pojo.BubbleTheme;

/**
 * Chooses the message bubble style (rounded, circle, square) of one conversation (conversation
 * id) or of all (id -1), over a preview; Save stores it in the theme and tells the theme screens.
 */
public class MessageBubbleSettingActivity extends AppCompatActivity {

    private static final String EXTRA_CONVERSATION_ID = "conversation_id";
    private static final String EXTRA_UUID = "uuid";
    /**
     * Same order as the tab titles built in onCreate, so a tab position indexes straight into it;
     * the adapter starts at position 0, so Save without a tap stores ROUNDED.
     */
    private static final BubbleTheme[] STYLES = {BubbleTheme.ROUNDED, BubbleTheme.CIRCLE, BubbleTheme.SQUARE};

    private long mConversationId;
    private TabAdapter mTabAdapter;

    public static void start(Activity activity, long conversationId, String uuid) {
        activity.startActivity(new Intent(activity, MessageBubbleSettingActivity.class)
                .putExtra(EXTRA_CONVERSATION_ID, conversationId)
                .putExtra(EXTRA_UUID, uuid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_bubble_setting);
        mConversationId = getIntent().getLongExtra(EXTRA_CONVERSATION_ID, -1L);
        mTabAdapter = new TabAdapter(Arrays.asList(getString(R.string.bubble_rounded), getString(R.string.bubble_circle),
                getString(R.string.bubble_square)), position -> { });
        RecyclerView tabs = findViewById(R.id.rv_bubble_setting_tabs);
        tabs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tabs.setAdapter(mTabAdapter);
        // Kind 12 of the click listener routes back and Save to onViewClick.
        findViewById(R.id.iv_bubble_setting_back).setOnClickListener(new ClickDispatchListener(this, 12));
        findViewById(R.id.tv_bubble_setting_save).setOnClickListener(new ClickDispatchListener(this, 12));
        // After recreation the fragment manager restores the preview itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_bubble_setting_preview, MessageListPreviewFragment.newInstance(mConversationId))
                    .commit();
        }
    }

    /** Back closes the screen; Save stores the chosen style first. */
    public static void onViewClick(MessageBubbleSettingActivity target, View view) {
        if (view.getId() == R.id.tv_bubble_setting_save) {
            target.save(STYLES[target.mTabAdapter.getSelectedPosition()].getValue());
        } else {
            target.finish();
        }
    }

    private void save(final String bubbleType) {
        final Context context = getApplicationContext();
        final long conversationId = mConversationId;
        // The uuid is read once here and passed unchanged into the event after saving.
        final String uuid = getIntent().getStringExtra(EXTRA_UUID);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ConversationTopicBackgroundInfo>() {
            @Override
            public ConversationTopicBackgroundInfo doInBackground() {
                // An id of −1 skips the lookup; whenever conversation ends up null, the style is
                // written into the global theme below.
                Conversation conversation = conversationId == -1L ? null
                        : DataSource.INSTANCE.getConversation(context, conversationId);
                ConversationTopicBackgroundInfo info = ConversationBackgroundHelper.getTopicBackgroundInfo(context, conversation);
                if (info == null) {
                    info = ConversationBackgroundHelper.getDefaultTopicBackgroundInfo(context);
                }
                // The existing background settings are kept; only the bubble part is created if
                // absent, then given the new type with its default flag cleared.
                ConversationBubbleBackgroundInfo bubble = info.getConversationBubbleBackgroundInfo();
                if (bubble == null) {
                    bubble = new ConversationBubbleBackgroundInfo();
                    info.setConversationBubbleBackgroundInfo(bubble);
                }
                bubble.setBubbleType(bubbleType);
                bubble.setDefaultBubbleInfo(false);
                if (conversation != null) {
                    // A single conversation stores the whole info as JSON in its own record, so
                    // its other background settings are written back unchanged.
                    DataSource.INSTANCE.updateConversationBackgroundInfo(context, conversationId, new Gson().toJson(info));
                } else {
                    ConversationBackgroundHelper.saveGlobalTopicInfo(context, info);
                }
                return info;
            }

            @Override
            public void onSuccess(ConversationTopicBackgroundInfo info) {
                // onSuccess runs on the main thread after doInBackground has returned, so the
                // screen finishes only once the save is done.
                EventBusProvider.getDefault().post(new BackgroundUpdatedEvent(uuid, info));
                finish();
            }
        });
    }
}
