/*
 * Loads the conversation's background into the settings screen. The conversation is read on the
 * worker thread. On the main thread the conversation's topic background, or the default one, feeds
 * the view model, the preview image and the selected grid item. Nothing happens when the activity
 * is gone or no conversation is found.
 */
package app.settings.ui;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;

import background.ConversationBackgroundHelper;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public class LoadConversationBackgroundTask extends ThreadUtils.SimpleTask {

    public final ConversationBackgroundSettingsActivity activity;

    public LoadConversationBackgroundTask(ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity) {
        this.activity = conversationBackgroundSettingsActivity;
    }

    @Override
    public Object doInBackground() throws Throwable {
        // conversationId is read from the activity, so it must be set before this task runs.
        return DataSource.INSTANCE.getConversation(this.activity, this.activity.conversationId);
    }

    @Override
    public void onSuccess(Object obj) {
        Conversation conversation = (Conversation) obj;
        if (!this.activity.isFinishing()) {
            if (!this.activity.isDestroyed()) {
                if (conversation != null) {
                    ConversationTopicBackgroundInfo conversationTopicBackgroundInfo = ConversationBackgroundHelper.getTopicBackgroundInfo(this.activity, conversation);
                    if (conversationTopicBackgroundInfo == null) {
                        // Falls back to the default when the conversation has no stored
                        // background.
                        conversationTopicBackgroundInfo = ConversationBackgroundHelper.getDefaultTopicBackgroundInfo(this.activity);
                    }
                    // The view model is updated and the reset button shown only when there is a
                    // background info to show.
                    if (conversationTopicBackgroundInfo.getConversationBackgroundInfo() != null) {
                        this.activity.viewModel.updateConversationBackgroundInfo(conversationTopicBackgroundInfo.getConversationBackgroundInfo());
                        this.activity.showResetButton();
                    }
                    ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity = this.activity;
                    ConversationBackgroundHelper.loadBackground(conversationBackgroundSettingsActivity, conversationBackgroundSettingsActivity.getBinding().iConversationBgSettingPreview.ivConversationBackgroundSettingsBg, conversationTopicBackgroundInfo);
                    // Called even when the background info is null.
                    this.activity.updateSelectedBackground(conversationTopicBackgroundInfo.getConversationBackgroundInfo());
                }
            }
        }
    }
}
