/*
 * Holds one stored message as plain fields with getters and setters. Nothing here checks that type
 * is one of the TYPE_ codes or that data matches mimeType.
 */
package xyz.fenvaria.messenger.shared.data.model;

/**
 * One message of a conversation. type is one of the TYPE_ constants; data holds the text, or the
 * uri of the media for other mime types.
 */
public class Message {

    /**
     * Codes 0 to 4 for type. Since type is a plain int, a new Message reads 0, TYPE_RECEIVED,
     * until setType is called.
     */
    public static final int TYPE_RECEIVED = 0;
    public static final int TYPE_SENDING = 1;
    public static final int TYPE_SENT = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_DELIVERED = 4;

    /**
     * id and conversationId read 0 until set.
     */
    private long id;
    private long conversationId;
    private int type;
    private String data;
    private long timestamp;
    private String mimeType;
    /**
     * read and seen are separate flags with separate setters, so setting one leaves the other as
     * it was.
     */
    private boolean read;
    private boolean seen;
    private String from;
    /**
     * Boxed Integer, so it can be null for no colour. Unboxing a null into int throws.
     */
    private Integer color;
    private String simPhoneNumber;
    /**
     * Starts at -1 instead of the int default 0, so a message whose device was never set reads -1.
     */
    private long sentDeviceId = -1L;
    private boolean locked;
    private boolean starred;

    public Message() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Boolean getters here use the get prefix: getRead, getSeen, getLocked and getStarred.
     */
    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean getSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public String getSimPhoneNumber() {
        return simPhoneNumber;
    }

    public void setSimPhoneNumber(String simPhoneNumber) {
        this.simPhoneNumber = simPhoneNumber;
    }

    public long getSentDeviceId() {
        return sentDeviceId;
    }

    public void setSentDeviceId(long sentDeviceId) {
        this.sentDeviceId = sentDeviceId;
    }

    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean getStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

}
