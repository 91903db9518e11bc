package xyz.fenvaria.messenger.model;

/**
 * What a contact list is picking for: the private box, the blacklist, or anything else.
 */
public enum SelectType {
    Private, Blacklist, Other
}
