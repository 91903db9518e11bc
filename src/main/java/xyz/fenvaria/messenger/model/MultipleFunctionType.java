package xyz.fenvaria.messenger.model;

/**
 * Which list the multi-select bar acts on.
 */
public enum MultipleFunctionType {
    Conversation, Message
}
