/*
 * Marks the current background image as selected in the image picker. The conversation is loaded
 * on the worker thread only to check that it exists. The selected uri itself comes from the view
 * model, not from the conversation.
 */
package app.settings.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.ui.activity.ConversationBgImageSelectorActivity;

import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

import app.autoreply.ConversationBgImageSelectorAdapter;

public class LoadImageSelectorConversationTask extends ThreadUtils.SimpleTask {

    public final ConversationBgImageSelectorActivity activity;

    public LoadImageSelectorConversationTask(ConversationBgImageSelectorActivity conversationBgImageSelectorActivity) {
        this.activity = conversationBgImageSelectorActivity;
    }

    @Override
    public Object doInBackground() throws Throwable {
        return DataSource.INSTANCE.getConversation(this.activity, this.activity.conversationId);
    }

    @Override
    public void onSuccess(Object result) {
        Conversation conversation = (Conversation) result;
        // A finishing or destroyed activity, or a missing conversation, leaves the picker
        // unchanged.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed() && conversation != null) {
            ConversationBackgroundInfo backgroundInfo = this.activity.viewModel.getBackgroundInfo();
            RecyclerView rvConversationBgImageSelector = this.activity.getBinding().rvConversationBgImageSelector;
            Object adapter = rvConversationBgImageSelector.getAdapter();
            // Both selectedUri and the adapter's highlight are updated only when the view model
            // holds background info and the adapter has the expected type.
            if (backgroundInfo != null && adapter instanceof ConversationBgImageSelectorAdapter) {
                this.activity.selectedUri = backgroundInfo.getUri();
                ((ConversationBgImageSelectorAdapter) adapter).updateSelectedItem(backgroundInfo.getUri());
            }
        }
    }
}
