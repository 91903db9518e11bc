package app.background.events;

import com.welvelix.message.common.model.ConversationTopicBackgroundInfo;

/**
 * Posted when a conversation theme template was saved; uuid names the template (null for the
 * default one).
 */
public class BackgroundUpdatedEvent {
    public final String uuid;
    public final ConversationTopicBackgroundInfo topicInfo;

    public BackgroundUpdatedEvent(String uuid, ConversationTopicBackgroundInfo topicInfo) {
        this.uuid = uuid;
        this.topicInfo = topicInfo;
    }
}
