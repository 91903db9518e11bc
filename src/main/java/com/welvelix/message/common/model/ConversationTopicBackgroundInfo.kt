/*
 * Gson model of a conversation theme: the JSON keys uuid, version, background and bubble fill
 * these fields.
 */
package com.welvelix.message.common.model

import com.google.gson.annotations.SerializedName

/**
 * 会话主题信息：背景与气泡
 */
class ConversationTopicBackgroundInfo {
    @SerializedName("uuid")
    var uuid: String? = null

    /**
     * Stays 0 when the JSON has no version.
     */
    @SerializedName("version")
    var version = 0

    @SerializedName("background")
    var conversationBackgroundInfo: ConversationBackgroundInfo? = null

    @SerializedName("bubble")
    var conversationBubbleBackgroundInfo: ConversationBubbleBackgroundInfo? = null
}
