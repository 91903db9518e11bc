/*
 * Saves an image picked as the conversation background. On the worker thread, an image of type
 * "media" is copied to local storage and replaces the previously saved file, and the item's uri is
 * rewritten to the local path. On the main thread the view model gets an "image" background, a
 * BackgroundChangedEvent is posted and the item's uri is returned as the activity result before
 * the activity finishes.
 */
package app.settings.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.ui.activity.ConversationBgImageSelectorActivity;

import java.io.File;

import bus.EventBusProvider;
import helper.ConversationFileHelper;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.util.FileUtils;

import app.autoreply.ConversationBgImageSelectorAdapter;
import app.background.events.BackgroundChangedEvent;

public class SaveImageBackgroundTask extends ThreadUtils.SimpleTask {

    /**
     * Set on the worker thread and read in onSuccess on the main thread.
     */
    public String lastUri;

    public final ConversationBgImageSelectorActivity activity;

    public final ConversationBgImageSelectorAdapter.ImageItem imageItem;

    public SaveImageBackgroundTask(ConversationBgImageSelectorActivity conversationBgImageSelectorActivity, ConversationBgImageSelectorAdapter.ImageItem imageItem) {
        this.activity = conversationBgImageSelectorActivity;
        this.imageItem = imageItem;
    }

    @Override
    public Object doInBackground() throws Throwable {
        // Stays null when the activity is gone, the uri is null or the copy fails; each case shows
        // the error toast.
        Integer num = null;
        if (!this.activity.isFinishing()) {
            if (!this.activity.isDestroyed()) {
                String uri = this.imageItem.info.getUri();
                if (uri != null) {
                    // The type is compared ignoring case; other types keep their uri unchanged.
                    if ("media".equalsIgnoreCase(this.imageItem.info.getType())) {
                        FileUtils fileUtils = FileUtils.INSTANCE;
                        File localFile = fileUtils.saveSelectedConversationImageToLocal(this.activity, uri);
                        if (localFile == null) {
                            // Because the copy is made before anything is deleted, a failed copy
                            // leaves the old saved image and its stored path in place.
                            return null;
                        } else {
                            // The old image is deleted before the new path is recorded, so only
                            // the latest copy stays on disk.
                            fileUtils.deleteFile(ConversationFileHelper.getSavedBackgroundImagePath(this.activity));
                            ConversationFileHelper.setSavedBackgroundImagePath(this.activity, localFile.getAbsolutePath());
                            uri = localFile.getAbsolutePath();
                            this.imageItem.info.setUri(uri);
                        }
                    }
                    this.lastUri = uri;
                    // lastUri is set just before num becomes 1, so a positive result means lastUri
                    // is non-null.
                    num = 1;
                }
            }
        }
        return num;
    }

    @Override
    public void onSuccess(Object obj) {
        Integer num = (Integer) obj;
        if (num == null || num.intValue() <= 0) {
            Toast.makeText(this.activity, R.string.error_save_conversation_background, Toast.LENGTH_SHORT).show();
            return;
        }
        String str = this.lastUri;
        if (str != null) {
            // The view model is updated here, on the main thread; its LiveData refuses a worker
            // thread.
            ConversationBackgroundInfo conversationBackgroundInfo = new ConversationBackgroundInfo("image", null, str, System.currentTimeMillis());
            this.activity.viewModel.updateConversationBackgroundInfo(conversationBackgroundInfo);
            // isDefault is false because an image is always a chosen background.
            BackgroundChangedEvent backgroundChangedEvent = new BackgroundChangedEvent(false);
            backgroundChangedEvent.uri = str;
            EventBusProvider.getDefault().post(backgroundChangedEvent);
        }
        Intent intent = new Intent();
        // For a "media" item this is the local absolute path written in doInBackground.
        intent.setData(Uri.parse(this.imageItem.info.getUri()));
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
