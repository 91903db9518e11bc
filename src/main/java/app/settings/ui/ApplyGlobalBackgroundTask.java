/*
 * Applies a chosen background as the global conversation background. On a worker thread it takes
 * the default topic background info and sets the chosen info and version 1 on it. On the main
 * thread it writes that into a template file, posts a BackgroundUpdatedEvent and stores the info
 * as JSON in the "app_config" preferences. It then posts a BackgroundChangedEvent marked as a user
 * change, shows a success toast and finishes the activity.
 */
package app.settings.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.message.common.model.ConversationTemplateBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;
import com.welvelix.ui.activity.ConversationBackgroundSettingsActivity;

import app.background.events.BackgroundChangedEvent;
import app.background.events.BackgroundUpdatedEvent;
import background.ConversationBackgroundHelper;
import bus.EventBusProvider;
import app.util.CommonUtils;
import xyz.fenvaria.messenger.R;

public class ApplyGlobalBackgroundTask extends ThreadUtils.SimpleTask {

    public final ConversationBackgroundSettingsActivity activity;

    public final ConversationBackgroundInfo info;

    public ApplyGlobalBackgroundTask(ConversationBackgroundSettingsActivity conversationBackgroundSettingsActivity, ConversationBackgroundInfo conversationBackgroundInfo) {
        this.activity = conversationBackgroundSettingsActivity;
        this.info = conversationBackgroundInfo;
    }

    /**
     * Runs on the worker thread; the returned object reaches onSuccess on the main thread.
     */
    @Override
    public Object doInBackground() throws Throwable {
        ConversationTopicBackgroundInfo conversationTopicBackgroundInfo = ConversationBackgroundHelper.getDefaultTopicBackgroundInfo(this.activity);
        conversationTopicBackgroundInfo.setConversationBackgroundInfo(this.info);
        conversationTopicBackgroundInfo.setVersion(1);
        return conversationTopicBackgroundInfo;
    }

    @Override
    public void onSuccess(Object result) {
        ConversationTopicBackgroundInfo conversationTopicBackgroundInfo = (ConversationTopicBackgroundInfo) result;
        // A finishing or destroyed activity gets nothing written and is not finished again.
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        } else if (conversationTopicBackgroundInfo != null) {
            String str = this.activity.uuid;
            ConversationTemplateBackgroundInfo conversationTemplateBackgroundInfo;
            // The template file follows the activity's uuid when it has one, for example uuid
            // "abc" gives "abc.json", and "default.json" otherwise.
            String templateName = "default.json";
            if (str != null) {
                templateName = this.activity.uuid + ".json";
                conversationTopicBackgroundInfo.setUuid(str);
                conversationTemplateBackgroundInfo = CommonUtils.INSTANCE.convertGlobalTemplateJson(this.activity, templateName);
            } else {
                conversationTemplateBackgroundInfo = CommonUtils.INSTANCE.convertGlobalTemplateJson(this.activity, "default.json");
            }
            // If no template could be read, no template file is written, but the event, the
            // preference and the toast below still happen.
            if (conversationTemplateBackgroundInfo != null) {
                conversationTemplateBackgroundInfo.setUpdateConversationTopicInfo(conversationTopicBackgroundInfo);
                CommonUtils.INSTANCE.saveTemplateFile(this.activity, conversationTemplateBackgroundInfo, templateName);
            }
            BackgroundUpdatedEvent backgroundUpdatedEvent = new BackgroundUpdatedEvent(str, conversationTopicBackgroundInfo);
            EventBusProvider.getDefault().post(backgroundUpdatedEvent);
            Context context = this.activity;
            CommonUtils.checkNotNullParameter(context, "context");
            try {
                String str2 = new Gson().toJson(conversationTopicBackgroundInfo);
                SharedPreferences.Editor editor = null;
                // The preference key "global_message_background_INFO" holds the whole topic info
                // as Gson JSON; a serialization or storage exception is only printed, and the
                // events and toast still follow.
                SharedPreferences pref = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
                if (pref != null) {
                    editor = pref.edit();
                }
                if (editor != null) {
                    editor.putString("global_message_background_INFO", str2);
                    editor.apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // isDefault is true when there is no info, or when it has no colors and its type is
            // not "image". For example, type "color" with null colors gives true, while type
            // "image" with null colors gives false.
            BackgroundChangedEvent backgroundChangedEvent = new BackgroundChangedEvent(this.info == null || (this.info.getColors() == null && !this.info.getType().equals("image")));
            backgroundChangedEvent.isUserChange = true;
            ConversationBackgroundInfo conversationBackgroundInfo = this.info;
            if (conversationBackgroundInfo != null) {
                backgroundChangedEvent.colors = conversationBackgroundInfo.getColors();
            }
            EventBusProvider.getDefault().post(backgroundChangedEvent);
            Toast.makeText(this.activity, R.string.applied_successfully, Toast.LENGTH_SHORT).show();
        }
        // Reached both after a normal save and when the result was null.
        this.activity.finish();
    }
}
