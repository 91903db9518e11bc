package com.welvelix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.ConversationBackgroundImageInfo;
import com.welvelix.message.common.model.ConversationBackgroundInfo;

import java.util.ArrayList;
import java.util.List;

import app.autoreply.ConversationBgImageSelectorAdapter;
import app.settings.ui.LoadImageSelectorConversationTask;
import app.settings.ui.SaveImageBackgroundTask;
import delegates.MixedCallback;
import helper.ConversationFileHelper;
import tasks.ActionRunnable;
import xyz.fenvaria.messenger.databinding.ActivityConversationBgImageSelectorBinding;

/**
 * Chooses the picture of a chat background: the add tile opens the device's picture picker, a
 * picture tile chooses that picture. The chosen picture is saved (a picked one is copied into the
 * app) and handed back as the result's data Uri.
 */
public class ConversationBgImageSelectorActivity extends AppCompatActivity {

    private static final String EXTRA_CONVERSATION_ID = "conversation_id";
    private static final String EXTRA_IMAGE_URI = "image_uri";

    public long conversationId = -1L;
    /** The uri of the picture marked as chosen. */
    public String selectedUri;
    public ConversationBackgroundViewModel viewModel;
    public ActivityResultLauncher<PickVisualMediaRequest> imagePickerLauncher;

    private ActivityConversationBgImageSelectorBinding mBinding;
    private ConversationBgImageSelectorAdapter mAdapter;

    /** Opens the selector for the conversation (-1: all), marking the picture at imageUri. */
    public static Intent intent(Context context, long conversationId, String imageUri) {
        return new Intent(context, ConversationBgImageSelectorActivity.class)
                .putExtra(EXTRA_CONVERSATION_ID, conversationId)
                .putExtra(EXTRA_IMAGE_URI, imageUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationId = getIntent().getLongExtra(EXTRA_CONVERSATION_ID, -1L);
        String imageUri = getIntent().getStringExtra(EXTRA_IMAGE_URI);
        viewModel = new ViewModelProvider(this).get(ConversationBackgroundViewModel.class);
        if (imageUri != null) {
            viewModel.updateConversationBackgroundInfo(new ConversationBackgroundInfo("image", null, imageUri, 0L));
        }
        mBinding = ActivityConversationBgImageSelectorBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.ivConversationBgImageSelectorBack.setOnClickListener(v -> finish());
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::onImagePicked);

        // The add tile, then the picture saved last time, if any.
        List<ConversationBgImageSelectorAdapter.ImageListItem> items = new ArrayList<>();
        items.add(new ConversationBgImageSelectorAdapter.AddImageItem());
        String savedPath = ConversationFileHelper.getSavedBackgroundImagePath(this);
        if (!TextUtils.isEmpty(savedPath)) {
            items.add(new ConversationBgImageSelectorAdapter.ImageItem(
                    new ConversationBackgroundImageInfo("local", savedPath), true, false));
        }
        // The adapter's clicks reach this screen through the callback's target.
        mAdapter = new ConversationBgImageSelectorAdapter(items, new MixedCallback(this, 0));
        mBinding.rvConversationBgImageSelector.setLayoutManager(new GridLayoutManager(this, 3));
        mBinding.rvConversationBgImageSelector.setAdapter(mAdapter);
        ThreadUtils.executeByIo(new LoadImageSelectorConversationTask(this));
    }

    public ActivityConversationBgImageSelectorBinding getBinding() {
        return mBinding;
    }

    /** A picture picked on the device joins the grid after the add tile and is chosen. */
    private void onImagePicked(Uri uri) {
        if (uri == null) {
            return;
        }
        mAdapter.items.add(1, new ConversationBgImageSelectorAdapter.ImageItem(
                new ConversationBackgroundImageInfo("media", uri.toString()), true, false));
        mAdapter.notifyItemInserted(1);
        if (mAdapter.selectedPosition >= 1) {
            mAdapter.selectedPosition++;
        }
        mAdapter.updateSelectedItem(1);
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this, 20), 200L);
    }

    /** Saves the picture chosen in the grid and closes with it. */
    public static void saveSelectedImage(ConversationBgImageSelectorActivity activity) {
        ConversationBgImageSelectorAdapter adapter = activity.mAdapter;
        if (activity.isFinishing() || adapter.selectedPosition < 0
                || !(adapter.items.get(adapter.selectedPosition) instanceof ConversationBgImageSelectorAdapter.ImageItem)) {
            return;
        }
        ThreadUtils.executeByIo(new SaveImageBackgroundTask(activity,
                (ConversationBgImageSelectorAdapter.ImageItem) adapter.items.get(adapter.selectedPosition)));
    }
}
