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
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;

import java.util.ArrayList;
import java.util.List;

import app.ads.adapters.ForwardingCallback;
import app.autoreply.ConversationBgSettingsAdapter;
import app.listeners.ClickDispatchListener;
import app.settings.ui.BackgroundColorClickListener;
import app.settings.ui.LoadConversationBackgroundTask;
import app.util.CommonUtils;
import background.ConversationBackgroundHelper;
import xyz.fenvaria.messenger.databinding.ActivityConversationBackgroundSettingsBinding;
import xyz.fenvaria.messenger.feature.bubble.dialog.ExitThemeSettingDialogFragment;

/**
 * Chooses the chat background of one conversation (conversation id) or of all conversations
 * (id -1): the default background, a colour of the grid, or a picture (the grid's first tile opens
 * the picture selector), shown in a preview. Save stores it (the click listener runs the save or
 * apply task) and closes the screen; leaving with a change not saved asks whether to apply it.
 */
public class ConversationBackgroundSettingsActivity extends AppCompatActivity {

    private static final String EXTRA_CONVERSATION_ID = "conversation_id";
    private static final String EXTRA_UUID = "uuid";
    /** The colours of the grid: one colour is plain, three are a gradient. */
    private static final String[][] COLORS = {
            {"#FFFFFFFF"}, {"#FFE3F2FD"}, {"#FFFCE4EC"}, {"#FFE8F5E9"}, {"#FFFFF8E1"}, {"#FF263238"},
            {"#FFE1F5FE", "#FFEDE7F6", "#FFFCE4EC"}, {"#FFFFF3E0", "#FFFFEBEE", "#FFF3E5F5"}};

    /** The conversation being themed, -1 for the global background. */
    public long conversationId = -1L;
    /** The uuid of the theme template being edited, null for the default template. */
    public String uuid;
    public final Gson gson = new Gson();
    /** Whether the background now chosen is a picked picture. */
    public Boolean imageSelected = Boolean.FALSE;
    /** Set once the user touched the background grid. */
    public Boolean backgroundChanged = Boolean.FALSE;
    /** Holds the background now chosen; Save stores what it holds. */
    public ConversationBackgroundViewModel viewModel;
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
        viewModel = new ViewModelProvider(this).get(ConversationBackgroundViewModel.class);
        mBinding = ActivityConversationBackgroundSettingsBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // The selector's result goes to the forwarding callback, which shows the picture and calls
        // refreshPreview.
        mPickImageLauncher = registerForActivityResult(new PickImageContract(), new ForwardingCallback(this, 0));

        mBinding.ivConversationBackgroundSettingsBack.setOnClickListener(v -> leave());
        // Kind 3 of the click listener saves (or applies globally) the chosen background.
        mBinding.tvConversationBackgroundSettingsSave.setOnClickListener(new ClickDispatchListener(this, 3));
        View.OnClickListener reset = v -> resetToDefault();
        mBinding.tvConversationBackgroundSettingsDefault.setOnClickListener(reset);
        mBinding.tvConversationBackgroundSettingsReset.setOnClickListener(reset);

        List<ConversationBgSettingsAdapter.ConversationBgSettingsItem> items = new ArrayList<>();
        items.add(new ConversationBgSettingsAdapter.ResetItem());
        for (String[] colors : COLORS) {
            items.add(new ConversationBgSettingsAdapter.ColorItem(colors, CommonUtils.parseBackgroundDrawable(colors)));
        }
        mBinding.rvMessageBackgroundSettingsBg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBinding.rvMessageBackgroundSettingsBg.setAdapter(new ConversationBgSettingsAdapter(items, new BackgroundColorClickListener(this)));

        if (conversationId != -1L) {
            ThreadUtils.executeByIo(new LoadConversationBackgroundTask(this));
        } else {
            ConversationTopicBackgroundInfo info = ConversationBackgroundHelper.getDefaultTopicBackgroundInfo(this);
            if (info.getConversationBackgroundInfo() != null) {
                viewModel.updateConversationBackgroundInfo(info.getConversationBackgroundInfo());
                showResetButton();
            }
            ConversationBackgroundHelper.loadBackground(this, mBinding.iConversationBgSettingPreview.ivConversationBackgroundSettingsBg, info);
            updateSelectedBackground(info.getConversationBackgroundInfo());
        }
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    /** Leaves the screen; a change not saved is offered for applying first. */
    private void leave() {
        if (backgroundChanged) {
            new ExitThemeSettingDialogFragment().showSafely(this, "ExitThemeSettingDialogFragment");
        } else {
            finish();
        }
    }

    public ActivityConversationBackgroundSettingsBinding getBinding() {
        return mBinding;
    }

    /** Opens the picture selector, which marks the picture now in use. */
    public void pickBackgroundImage() {
        ConversationBackgroundInfo current = viewModel.getBackgroundInfo();
        mPickImageLauncher.launch(ConversationBgImageSelectorActivity.intent(this, conversationId,
                current == null ? null : current.getUri()));
    }

    /** Takes the picture just picked as the chosen background. */
    public void refreshPreview() {
        if (mPickedImageUri == null) {
            return;
        }
        viewModel.updateConversationBackgroundInfo(
                new ConversationBackgroundInfo("image", null, mPickedImageUri.toString(), System.currentTimeMillis()));
        adapter().clearSelection();
    }

    /** A colour of the grid replaces any picture. */
    public void onBackgroundColorSelected() {
        imageSelected = Boolean.FALSE;
        setDefaultBackgroundSelected(false);
    }

    /** Marks the stored background: its colour in the grid, or its picture. */
    public void updateSelectedBackground(ConversationBackgroundInfo info) {
        setDefaultBackgroundSelected(info == null);
        if (info == null) {
            return;
        }
        if ("image".equals(info.getType()) && info.getUri() != null) {
            imageSelected = Boolean.TRUE;
            mBinding.flConversationBackgroundSettingsImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(info.getUri()).into(mBinding.ivConversationBackgroundSettingsImage);
        } else {
            adapter().selectItemByColors(info.getColors());
        }
    }

    public void setDefaultBackgroundSelected(boolean selected) {
        mBinding.tvConversationBackgroundSettingsDefault.setSelected(selected);
    }

    public void showResetButton() {
        mBinding.tvConversationBackgroundSettingsReset.setVisibility(View.VISIBLE);
    }

    private ConversationBgSettingsAdapter adapter() {
        return (ConversationBgSettingsAdapter) mBinding.rvMessageBackgroundSettingsBg.getAdapter();
    }

    private void resetToDefault() {
        viewModel.updateConversationBackgroundInfo(null);
        imageSelected = Boolean.FALSE;
        backgroundChanged = Boolean.TRUE;
        mPickedImageUri = null;
        adapter().clearSelection();
        mBinding.iConversationBgSettingPreview.ivConversationBackgroundSettingsBg.setImageDrawable(null);
        mBinding.flConversationBackgroundSettingsImage.setVisibility(View.GONE);
        mBinding.tvConversationBackgroundSettingsReset.setVisibility(View.GONE);
        setDefaultBackgroundSelected(true);
    }

    /**
     * Starts the selector intent and hands back its plain result; the picked Uri is kept on the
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
}
