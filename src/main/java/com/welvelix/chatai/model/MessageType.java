package com.welvelix.chatai.model;

/**
 * Kind of a chat message: ROBOT is an answer, SELF the user's own text, USER_NOT_NET a text that
 * could not be sent for lack of network.
 */
public enum MessageType {
    ROBOT,
    SELF,
    USER_NOT_NET
}
