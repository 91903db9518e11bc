package xyz.fenvaria.messenger.model;

/**
 * Ways to pick who is added to the private box or the blacklist.
 */
public enum PattenModel {
    Contact, Conversation, Number
}
