package com.welvelix.message.common.model

/**
 * 会话背景信息：type 为 "color"（colors）或 "image"（uri）
 */
class ConversationBackgroundInfo(
    var type: String?,
    var colors: Array<String>?,
    var uri: String?,
    var timestamp: Long
)
