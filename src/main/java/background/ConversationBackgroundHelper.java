package background;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welvelix.message.common.model.ConversationBackgroundInfo;
import com.welvelix.message.common.model.ConversationBubbleBackgroundInfo;
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;

import app.util.CommonUtils;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

/**
 * Reads the conversation theme (background and bubble): a conversation's own theme is the JSON
 * kept in its background_info column; the global theme is the JSON kept in the app_config
 * preferences under global_message_background_INFO (both written by the background settings).
 */
public final class ConversationBackgroundHelper {

    private static final String PREFS_APP_CONFIG = "app_config";
    private static final String KEY_GLOBAL_BACKGROUND = "global_message_background_INFO";

    private ConversationBackgroundHelper() {
    }

    /** The conversation's own theme, or null when it has none (or it cannot be read). */
    public static ConversationTopicBackgroundInfo getTopicBackgroundInfo(Context context, Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        return parse(conversation.getBackgroundInfo());
    }

    /** The global theme the user applied, or null when none was applied. */
    public static ConversationTopicBackgroundInfo loadGlobalTopicInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_APP_CONFIG, Context.MODE_PRIVATE);
        return parse(prefs.getString(KEY_GLOBAL_BACKGROUND, null));
    }

    /** Stores the global theme (the one conversations without their own follow). */
    public static void saveGlobalTopicInfo(Context context, ConversationTopicBackgroundInfo info) {
        context.getSharedPreferences(PREFS_APP_CONFIG, Context.MODE_PRIVATE).edit()
                .putString(KEY_GLOBAL_BACKGROUND, new Gson().toJson(info)).apply();
    }

    /**
     * The theme a conversation without its own follows: the global theme, or when none was
     * applied a fresh one with the default bubble and no background.
     */
    public static ConversationTopicBackgroundInfo getDefaultTopicBackgroundInfo(Context context) {
        ConversationTopicBackgroundInfo global = loadGlobalTopicInfo(context);
        if (global != null) {
            return global;
        }
        ConversationTopicBackgroundInfo info = new ConversationTopicBackgroundInfo();
        ConversationBubbleBackgroundInfo bubble = new ConversationBubbleBackgroundInfo();
        bubble.setDefaultBubbleInfo(true);
        info.setConversationBubbleBackgroundInfo(bubble);
        return info;
    }

    /**
     * Shows the theme's background in the view: a colour or gradient for "color", the picked
     * picture for "image"; no background clears the view.
     */
    public static void loadBackground(Context context, ImageView view, ConversationTopicBackgroundInfo info) {
        ConversationBackgroundInfo background = info == null ? null : info.getConversationBackgroundInfo();
        if (background == null) {
            view.setImageDrawable(null);
            return;
        }
        if ("image".equals(background.getType()) && !TextUtils.isEmpty(background.getUri())) {
            Glide.with(context).load(background.getUri()).into(view);
        } else {
            view.setImageDrawable(CommonUtils.INSTANCE.parseBackgroundDrawable(background.getColors()));
        }
        view.setVisibility(View.VISIBLE);
    }

    private static ConversationTopicBackgroundInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ConversationTopicBackgroundInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
