/*
 * Saves a chosen background for one conversation. On the worker thread it merges the info into the
 * conversation's topic background, or the default one, at version 1. It then writes the template
 * file, posts a BackgroundUpdatedEvent and stores the JSON through DataSource. On the main thread
 * a result above zero posts a BackgroundChangedEvent and finishes the activity; anything else
 * shows an error toast and leaves the screen open.
 */
package app.settings.ui;

import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;

import background.ConversationBackgroundHelper;
import bus.EventBusProvider;
import app.util.CommonUtils;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

import app.background.events.BackgroundChangedEvent;
import app.background.events.BackgroundUpdatedEvent;

public class SaveConversationBackgroundTask extends ThreadUtils.SimpleTask {

    public final ConversationBackgroundSettingsActivity activity;

    public final ConversationBackgroundInfo info;

    public SaveConversationBackgroundTask(ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity, ConversationBackgroundInfo conversationBackgroundInfo) {
        this.activity = conversationBackgroundSettingsActivity;
        this.info = conversationBackgroundInfo;
    }

    @Override
    public Object doInBackground() throws Throwable {
        // Stays null when the activity is gone or the conversation is missing, which onSuccess
        // reports as an error.
        Integer r0 = null;
        if (!this.activity.isFinishing()) {
            if (!this.activity.isDestroyed()) {
                DataSource dataSourceINSTANCE = DataSource.INSTANCE;
                ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity = this.activity;
                Conversation conversation = dataSourceINSTANCE.getConversation(conversationBackgroundSettingsActivity, conversationBackgroundSettingsActivity.conversationId);
                if (conversation != null) {
                    ConversationTopicBackgroundInfo conversationTopicBackgroundInfo = ConversationBackgroundHelper.getTopicBackgroundInfo(this.activity, conversation);
                    if (conversationTopicBackgroundInfo == null) {
                        conversationTopicBackgroundInfo = ConversationBackgroundHelper.getDefaultTopicBackgroundInfo(this.activity);
                    }
                    conversationTopicBackgroundInfo.setConversationBackgroundInfo(this.info);
                    conversationTopicBackgroundInfo.setVersion(1);
                    // The activity's own Gson instance serializes the merged info for the database
                    // write below.
                    String json = this.activity.gson.toJson(conversationTopicBackgroundInfo);
                    ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity2 = this.activity;
                    ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity3 = this.activity;
                    CommonUtils.INSTANCE.updateTemplateFile(conversationBackgroundSettingsActivity2, conversationBackgroundSettingsActivity2.conversationId, conversationTopicBackgroundInfo);
                    BackgroundUpdatedEvent backgroundUpdatedEvent = new BackgroundUpdatedEvent(conversationBackgroundSettingsActivity3.uuid, conversationTopicBackgroundInfo);
                    // The update event is posted from the worker thread before the database write,
                    // so it is sent even if that write fails.
                    EventBusProvider.getDefault().post(backgroundUpdatedEvent);
                    // The returned count decides success in onSuccess.
                    r0 = dataSourceINSTANCE.updateConversationBackgroundInfo(conversationBackgroundSettingsActivity3, conversationBackgroundSettingsActivity3.conversationId, json);
                }
            }
        }
        return r0;
    }

    @Override
    public void onSuccess(Object obj) {
        Integer num = (Integer) obj;
        // A null or zero count shows the error toast, and the activity stays open.
        if (num == null || num.intValue() <= 0) {
            Toast.makeText(this.activity, R.string.error_save_conversation_background, Toast.LENGTH_SHORT).show();
            return;
        }
        // isDefault follows the same rule as in ApplyGlobalBackgroundTask: true with no info, or
        // with no colors and a type other than "image".
        BackgroundChangedEvent backgroundChangedEvent = new BackgroundChangedEvent(this.info == null || (this.info.getColors() == null && !this.info.getType().equals("image")));
        backgroundChangedEvent.isUserChange = true;
        ConversationBackgroundInfo conversationBackgroundInfo = this.info;
        if (conversationBackgroundInfo != null) {
            backgroundChangedEvent.colors = conversationBackgroundInfo.getColors();
        }
        EventBusProvider.getDefault().post(backgroundChangedEvent);
        this.activity.finish();
    }
}
