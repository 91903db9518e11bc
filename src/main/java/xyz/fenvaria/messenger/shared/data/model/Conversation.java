/*
 * Holds one stored conversation's flags, display data, members and colours as plain fields, with a
 * getter and setter for each. The one derived value is isGroup, which reads the joined
 * phoneNumbers string rather than a stored flag. Setting phoneNumbers is therefore what makes a
 * conversation a group.
 */
package xyz.fenvaria.messenger.shared.data.model;

import xyz.fenvaria.messenger.shared.data.ColorSet;

/**
 * A conversation as the app stores it. phoneNumbers holds the members' numbers joined by ", ",
 * so a conversation with more than one number is a group.
 */
public class Conversation {

    /**
     * The constructor sets nothing, so id, timestamp and every boolean flag start at 0 or false on
     * a new object.
     */
    private long id;
    private boolean pinned;
    private boolean read;
    private long timestamp;
    private String title;
    private String phoneNumbers;
    private String snippet;
    private String ringtoneUri;
    private String imageUri;
    private String idMatcher;
    private boolean mute;
    private boolean archive;
    /**
     * The field is named isPrivate because private is a Java keyword and can't be used as a name.
     */
    private boolean isPrivate;
    /**
     * A plain int, so it reads 0 until setLedColor is called.
     */
    private int ledColor;
    /**
     * Boxed Integer and Long, so these can be null for no value. Unboxing a null into int or long
     * throws a NullPointerException.
     */
    private Integer simSubscriptionId;
    private Long folderId;
    /**
     * Starts as a new ColorSet, so getColors is non-null unless setColors is given null.
     */
    private ColorSet colors = new ColorSet();
    private boolean blocked;
    private boolean fromContact;
    private String recipientId;
    private String backgroundInfo;
    private boolean checked;

    public Conversation() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Most boolean getters here use the get prefix; isPrivate, isChecked and isFromContact are the
     * exceptions.
     */
    public boolean getPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(String phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getRingtoneUri() {
        return ringtoneUri;
    }

    public void setRingtoneUri(String ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getIdMatcher() {
        return idMatcher;
    }

    public void setIdMatcher(String idMatcher) {
        this.idMatcher = idMatcher;
    }

    public boolean getMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean getArchive() {
        return archive;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public int getLedColor() {
        return ledColor;
    }

    public void setLedColor(int ledColor) {
        this.ledColor = ledColor;
    }

    public Integer getSimSubscriptionId() {
        return simSubscriptionId;
    }

    public void setSimSubscriptionId(Integer simSubscriptionId) {
        this.simSubscriptionId = simSubscriptionId;
    }

    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public ColorSet getColors() {
        return colors;
    }

    public void setColors(ColorSet colors) {
        this.colors = colors;
    }

    public boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean getFromContact() {
        return fromContact;
    }

    public void setFromContact(boolean fromContact) {
        this.fromContact = fromContact;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getBackgroundInfo() {
        return backgroundInfo;
    }

    public void setBackgroundInfo(String backgroundInfo) {
        this.backgroundInfo = backgroundInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns the same field as getFromContact, so the two give the same answer.
     */
    public boolean isFromContact() {
        return fromContact;
    }

    /**
     * True only when the string holds the comma-and-space separator. "555, 666" gives true, "555"
     * or "555,666" gives false, and null gives false instead of throwing.
     */
    public boolean isGroup() {
        return phoneNumbers != null && phoneNumbers.contains(", ");
    }

}
