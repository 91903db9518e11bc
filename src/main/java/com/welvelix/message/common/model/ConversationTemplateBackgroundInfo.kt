/*
 * Describes one bubble template by pairing its original and updated topic background info under an
 * id and a sort order; Gson maps the fields to the short JSON keys in @SerializedName.
 */
package com.welvelix.message.common.model

import com.google.gson.annotations.SerializedName

/**
 * 会话气泡模板样式信息
 */
class ConversationTemplateBackgroundInfo {
    /**
     * 模板唯一id
     */
    @SerializedName("uuid")
    var uuid: String? = null

    /**
     * 原气泡颜色信息
     */
    @SerializedName("origin")
    var originalConversationTopicInfo: ConversationTopicBackgroundInfo? = null

    /**
     * 更新气泡颜色信息
     */
    @SerializedName("update")
    var updateConversationTopicInfo: ConversationTopicBackgroundInfo? = null

    /**
     * 模板排序顺序
     */
    @SerializedName("sort")
    var sort = 0

    /**
     * Prints only uuid, leaving out the nested infos and sort.
     */
    override fun toString(): String {
        return "ConversationTemplateBackgroundInfo(uuid=$uuid)"
    }
}
