package com.welvelix.message.common.model

/**
 * A picture offered as a conversation background: uri is where it is read from; type "media" marks
 * one just picked from the device, which is copied into the app before use.
 */
class ConversationBackgroundImageInfo(var type: String?, var uri: String?)
