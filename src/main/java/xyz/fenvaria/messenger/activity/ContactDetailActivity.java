/*
 * Shows one conversation's contact and lets the user rename it, dial its first number, open a
 * compose screen or open the conversation's settings. onCreate starts a plain thread whose
 * SyncDataHelper task calls loadWithHandler. That method reads the conversation from DataSource
 * and posts showConversation back to the main thread. showConversation is the only place that sets
 * mConversation, so every button but back does nothing until the load ends. A rename updates the
 * shown name, posts a StringTimestampPair on the default EventBus and saves on another thread;
 * while alive, the page listens on the bus for name and background changes.
 */
package xyz.fenvaria.messenger.activity;

import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;

import app.ads.adapters.DispatchingCallback;
import app.ads.debug.SyncDataHelper;
import app.callbacks.ClickRouter;
import background.ConversationBackgroundHelper;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity;
import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import app.background.events.BackgroundChangedEvent;
import app.background.events.StringTimestampPair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Details of one conversation's contact: name and numbers, with rename, call, message and the
 * conversation's settings.
 */
public class ContactDetailActivity extends AppCompatActivity {

    private static final String EXTRA_CONVERSATION_ID = "conversation_id";
    /** The task id that SyncDataHelper runs as loadWithHandler (its default case). */
    private static final int TASK_LOAD = 29;

    private long mConversationId = -1L;
    /**
     * Null until the first load finishes, and still null if that load found nothing (the page then
     * closes); onViewClicked and handleConversationNameChange check it before use.
     */
    private Conversation mConversation;
    private TextView mNameView;
    private TextView mNumberView;
    private ImageView mBackgroundView;

    public static void start(Context context, long conversationId) {
        context.startActivity(new Intent(context, ContactDetailActivity.class)
                .putExtra(EXTRA_CONVERSATION_ID, conversationId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        mConversationId = getIntent().getLongExtra(EXTRA_CONVERSATION_ID, -1L);
        mNameView = findViewById(R.id.tv_contact_detail_name);
        mNumberView = findViewById(R.id.tv_contact_detail_number);
        mBackgroundView = findViewById(R.id.iv_contact_detail_background);
        // Kind 10 of the click router routes to onViewClicked.
        ClickRouter router = new ClickRouter(this, 10);
        findViewById(R.id.iv_contact_detail_back).setOnClickListener(router);
        findViewById(R.id.tv_contact_detail_rename).setOnClickListener(router);
        findViewById(R.id.tv_contact_detail_call).setOnClickListener(router);
        findViewById(R.id.tv_contact_detail_message).setOnClickListener(router);
        findViewById(R.id.tv_contact_detail_settings).setOnClickListener(router);
        // The DataSource read stays off the main thread; the main-looper handler is how
        // loadWithHandler brings the result back.
        new Thread(new SyncDataHelper(this, new Handler(Looper.getMainLooper()), TASK_LOAD)).start();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate; a load still running after this is dropped by the
        // isFinishing/isDestroyed check in showConversation.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Reads the conversation off the main thread and shows it through the handler. */
    public static void loadWithHandler(ContactDetailActivity activity, Handler handler) {
        // Runs on the worker thread; the result, null included, reaches the main thread unchanged.
        Conversation conversation = DataSource.INSTANCE.getConversation(activity, activity.mConversationId);
        handler.post(() -> activity.showConversation(conversation));
    }

    public static void onViewClicked(ContactDetailActivity activity, View view) {
        int id = view.getId();
        Conversation conversation = activity.mConversation;
        // Back works before the conversation has loaded; the other buttons need it and are ignored
        // while it is null.
        if (id == R.id.iv_contact_detail_back) {
            activity.finish();
        } else if (conversation == null) {
            return;
        } else if (id == R.id.tv_contact_detail_rename) {
            SetConversationNameDialog dialog = SetConversationNameDialog.newInstance(conversation.getTitle());
            // A plain listener field is not kept when the system recreates the fragment, so
            // onCreateDialog builds an equal listener again in that case.
            dialog.setOnConversationNameChangeListener(new DispatchingCallback(activity, 0));
            dialog.showSafely(activity, "SetConversationNameDialog");
        } else if (id == R.id.tv_contact_detail_call) {
            // For "111, 222" the dialer gets tel:111; with no number nothing opens.
            String number = firstNumber(conversation.getPhoneNumbers());
            if (!TextUtils.isEmpty(number)) {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
            }
        } else if (id == R.id.tv_contact_detail_message) {
            CreateConversationActivity.startWithConversation(activity, conversation.getId());
        } else if (id == R.id.tv_contact_detail_settings) {
            SettingsActivity.startPage(activity, ContactSettingsFragment.class.getName(),
                    ContactSettingsFragment.arguments(conversation.getId()));
        }
    }

    /** Stores the new conversation name and shows it. */
    public static void handleConversationNameChange(ContactDetailActivity activity, String name) {
        Conversation conversation = activity.mConversation;
        // An empty name, or a page whose conversation has not loaded yet, changes nothing.
        if (conversation == null || TextUtils.isEmpty(name)) {
            return;
        }
        // The page updates from memory first; the save then runs on its own thread after the bus
        // event.
        conversation.setTitle(name);
        activity.showConversation(conversation);
        // This page is registered too, so its own updateTitle gets the event on the main thread
        // and sets the same name again.
        EventBus.getDefault().post(new StringTimestampPair(name, System.currentTimeMillis()));
        new Thread(() -> DataSource.INSTANCE.updateConversationSettings(activity.getApplicationContext(), conversation))
                .start();
    }

    /** The conversation's name changed elsewhere: the page shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTitle(StringTimestampPair title) {
        // An empty label is ignored, so the shown name is never blanked.
        if (!TextUtils.isEmpty(title.label)) {
            mNameView.setText(title.label);
        }
    }

    /** The chat background changed: the page reads the conversation again and draws the saved one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateConversationBackground(BackgroundChangedEvent event) {
        // Reloads the whole conversation, since showConversation redraws the background from it.
        new Thread(new SyncDataHelper(this, new Handler(Looper.getMainLooper()), TASK_LOAD)).start();
    }

    private void showConversation(Conversation conversation) {
        // The load may finish after the page has closed; the result is then dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mConversation = conversation;
        if (conversation == null) {
            finish();
            return;
        }
        // With no title the numbers stand in as the name: title "" and numbers "111, 222" shows
        // "111, 222" in both views.
        mNameView.setText(TextUtils.isEmpty(conversation.getTitle()) ? conversation.getPhoneNumbers() : conversation.getTitle());
        mNumberView.setText(conversation.getPhoneNumbers());
        // A conversation without a background of its own gets the default one.
        ConversationTopicBackgroundInfo background = ConversationBackgroundHelper.getTopicBackgroundInfo(this, conversation);
        ConversationBackgroundHelper.loadBackground(this, mBackgroundView,
                background != null ? background : ConversationBackgroundHelper.getDefaultTopicBackgroundInfo(this));
    }

    private static String firstNumber(String phoneNumbers) {
        if (phoneNumbers == null) {
            return null;
        }
        // Numbers are joined by ", " and the first is taken: "111, 222" gives "111", and a string
        // without that separator comes back whole, trimmed.
        return phoneNumbers.split(", ")[0].trim();
    }

    /**
     * Asks for a new conversation name and hands it to the listener.
     */
    public static class SetConversationNameDialog extends ThinkDialogFragment {

        private static final String ARG_NAME = "name";

        public interface OnConversationNameChangeListener {
            void onChangeConversationName(String name);
        }

        private OnConversationNameChangeListener mListener;

        public static SetConversationNameDialog newInstance(String currentName) {
            SetConversationNameDialog dialog = new SetConversationNameDialog();
            Bundle args = new Bundle();
            args.putString(ARG_NAME, currentName);
            dialog.setArguments(args);
            return dialog;
        }

        public void setOnConversationNameChangeListener(OnConversationNameChangeListener listener) {
            mListener = listener;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Restores the listener after a recreation, as long as the host is this page.
            if (mListener == null && getActivity() instanceof ContactDetailActivity) {
                mListener = new DispatchingCallback((ContactDetailActivity) getActivity(), 0);
            }
            EditText nameEdt = new EditText(requireContext());
            nameEdt.setHint(R.string.conversation_name_hint);
            nameEdt.setSingleLine(true);
            nameEdt.setText(requireArguments().getString(ARG_NAME));
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(requireContext());
            builder.setTitle(R.string.rename_conversation);
            builder.customView = nameEdt;
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                // Trimmed, so a name of only spaces is ignored and the dialog just closes.
                String name = nameEdt.getText().toString().trim();
                if (mListener != null && !name.isEmpty()) {
                    mListener.onChangeConversationName(name);
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            return builder.create();
        }
    }

    /** No dialog of this page routes its buttons here in this build; the dialog closes itself. */
    public static void onDialogClick(ContactDetailActivity activity, DialogInterface dialog, int which) {
    }
}
