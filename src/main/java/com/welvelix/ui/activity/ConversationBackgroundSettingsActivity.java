package com.welvelix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;

import app.ads.adapters.ForwardingCallback;
import app.listeners.ClickDispatchListener;
import background.ConversationBackgroundHelper;
import xyz.fenvaria.messenger.databinding.ActivityConversationBackgroundSettingsBinding;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

/**
 * Chooses the chat background of one conversation (conversation id) or of all conversations
 * (id -1): the default background or a picture from the device, shown in a preview. Save stores it
 * (the click listener runs the save or apply task) and closes the screen.
 */
public class ConversationBackgroundSettingsActivity extends AppCompatActivity {

    private static final String EXTRA_CONVERSATION_ID = "conversation_id";
    private static final String EXTRA_UUID = "uuid";

    /** The conversation being themed, -1 for the global background. */
    public long conversationId = -1L;
    /** The uuid of the theme template being edited, null for the default template. */
    public String uuid;
    public final Gson gson = new Gson();
    /** Whether the background now chosen is a picked picture. */
    public Boolean imageSelected = Boolean.FALSE;
    /** Holds the background now chosen; Save stores what it holds. */
    public final BackgroundState backgroundView = new BackgroundState();
    public ThreadUtils.Task<Integer> saveBackgroundTask;
    public ThreadUtils.Task applyBackgroundTask;

    private ActivityConversationBackgroundSettingsBinding mBinding;
    private ActivityResultLauncher<Intent> mPickImageLauncher;
    private Uri mPickedImageUri;

    public static void start(Activity activity, long conversationId, String uuid) {
        Intent intent = new Intent(activity, ConversationBackgroundSettingsActivity.class);
        intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
        intent.putExtra(EXTRA_UUID, uuid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationId = getIntent().getLongExtra(EXTRA_CONVERSATION_ID, -1L);
        uuid = getIntent().getStringExtra(EXTRA_UUID);
        mBinding = ActivityConversationBackgroundSettingsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // The picker's result goes to the forwarding callback, which shows the picture and calls
        // refreshPreview.
        mPickImageLauncher = registerForActivityResult(new PickImageContract(), new ForwardingCallback(this, 0));

        mBinding.ivConversationBackgroundSettingsBack.setOnClickListener(v -> finish());
        // Kind 3 of the click listener saves (or applies globally) the chosen background.
        mBinding.tvConversationBackgroundSettingsSave.setOnClickListener(new ClickDispatchListener(this, 3));
        mBinding.tvConversationBackgroundSettingsPick.setOnClickListener(v -> pickBackgroundImage());
        View.OnClickListener reset = v -> resetToDefault();
        mBinding.tvConversationBackgroundSettingsDefault.setOnClickListener(reset);
        mBinding.tvConversationBackgroundSettingsReset.setOnClickListener(reset);
        loadCurrentBackground();
    }

    public ActivityConversationBackgroundSettingsBinding getBinding() {
        return mBinding;
    }

    /** Opens the device's picture picker. */
    public void pickBackgroundImage() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        mPickImageLauncher.launch(intent);
    }

    /** Takes the picture just picked as the chosen background. */
    public void refreshPreview() {
        Uri uri = mPickedImageUri;
        if (uri == null) {
            return;
        }
        try {
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException e) {
            // The provider grants no lasting access; the picture stays readable while granted.
        }
        backgroundView.updateConversationBackgroundInfo(
                new ConversationBackgroundInfo("image", null, uri.toString(), System.currentTimeMillis()));
    }

    public void setDefaultBackgroundSelected(boolean selected) {
        mBinding.tvConversationBackgroundSettingsDefault.setSelected(selected);
    }

    public void showResetButton() {
        mBinding.tvConversationBackgroundSettingsReset.setVisibility(View.VISIBLE);
    }

    private void resetToDefault() {
        backgroundView.updateConversationBackgroundInfo(null);
        imageSelected = Boolean.FALSE;
        mPickedImageUri = null;
        mBinding.iConversationBgSettingPreview.ivConversationBackgroundSettingsBg.setImageDrawable(null);
        mBinding.flConversationBackgroundSettingsImage.setVisibility(View.GONE);
        mBinding.tvConversationBackgroundSettingsReset.setVisibility(View.GONE);
        setDefaultBackgroundSelected(true);
    }

    /** Shows the background in use: the conversation's own, else the global one. */
    private void loadCurrentBackground() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ConversationTopicBackgroundInfo>() {
            @Override
            public ConversationTopicBackgroundInfo doInBackground() {
                ConversationBackgroundSettingsActivity activity = ConversationBackgroundSettingsActivity.this;
                ConversationTopicBackgroundInfo info = null;
                if (conversationId != -1L) {
                    Conversation conversation = DataSource.INSTANCE.getConversation(activity, conversationId);
                    info = ConversationBackgroundHelper.getTopicBackgroundInfo(activity, conversation);
                }
                return info != null ? info : ConversationBackgroundHelper.getDefaultTopicBackgroundInfo(activity);
            }

            @Override
            public void onSuccess(ConversationTopicBackgroundInfo info) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ConversationBackgroundInfo background = info.getConversationBackgroundInfo();
                backgroundView.updateConversationBackgroundInfo(background);
                ConversationBackgroundHelper.loadBackground(ConversationBackgroundSettingsActivity.this,
                        mBinding.iConversationBgSettingPreview.ivConversationBackgroundSettingsBg, info);
                setDefaultBackgroundSelected(background == null);
                if (background != null) {
                    showResetButton();
                    if ("image".equals(background.getType()) && background.getUri() != null) {
                        imageSelected = Boolean.TRUE;
                        mBinding.flConversationBackgroundSettingsImage.setVisibility(View.VISIBLE);
                        Glide.with(ConversationBackgroundSettingsActivity.this).load(background.getUri())
                                .into(mBinding.ivConversationBackgroundSettingsImage);
                    }
                }
            }
        });
    }

    /**
     * Starts the picker intent and hands back its plain result; the picked Uri is kept on the
     * way, for refreshPreview.
     */
    private class PickImageContract extends ActivityResultContract<Intent, ActivityResult> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Intent input) {
            return input;
        }

        @Override
        public ActivityResult parseResult(int resultCode, @Nullable Intent intent) {
            if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
                mPickedImageUri = intent.getData();
            }
            return new ActivityResult(resultCode, intent);
        }
    }

    /** The background chosen on this screen; null means the default one. */
    public static class BackgroundState {
        private ConversationBackgroundInfo mBackgroundInfo;

        public ConversationBackgroundInfo getBackgroundInfo() {
            return mBackgroundInfo;
        }

        public void updateConversationBackgroundInfo(ConversationBackgroundInfo info) {
            mBackgroundInfo = info;
        }
    }
}
