/*
 * Chat message holding a type, id, text and send time, plus a token count and a record flag that
 * are set only after construction. compareTo orders messages by send time alone, so sorting a list
 * of them puts earlier sendDate values first.
 */
package com.welvelix.chatai.model;

import androidx.annotation.Keep;

@Keep
public class Message implements Comparable<Message> {

    private MessageType messageType;
    /**
     * The constructor leaves this alone, so every new message starts as false until setRecord is
     * called.
     */
    private boolean isRecord = false;
    private String id;
    private String msg;
    private long sendDate;
    /**
     * The constructor doesn't set this, so it stays 0 until setToken is called.
     */
    private int token;

    public Message(MessageType messageType, String id, String msg, long sendDate) {
        this.messageType = messageType;
        this.id = id;
        this.msg = msg;
        this.sendDate = sendDate;
    }

    public String getId() {
        return id;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getMsg() {
        return msg;
    }

    public long getSendDate() {
        return sendDate;
    }

    public int getToken() {
        return token;
    }

    /**
     * True only for ROBOT, SELF and USER_NOT_NET; a null type or any other MessageType gives
     * false.
     */
    public boolean isNormalMessage() {
        return messageType != null && (messageType == MessageType.ROBOT || messageType == MessageType.SELF || messageType == MessageType.USER_NOT_NET);
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public void setSendDate(long sendDate) {
        this.sendDate = sendDate;
    }

    public void setToken(int token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "Message{" +
                "messageType=" + messageType +
                ", isRecord=" + isRecord +
                ", id='" + id + '\'' +
                ", msg='" + msg + '\'' +
                ", sendDate=" + sendDate +
                ", token=" + token +
                '}';
    }

    /**
     * Compares sendDate only, e.g. 100 against 200 gives a negative result. Two messages with
     * equal sendDate compare as 0 even if their ids differ, so a stable sort such as
     * Collections.sort keeps them in their input order; a null argument throws.
     */
    @Override
    public int compareTo(Message o) {
        return Long.compare(this.sendDate, o.getSendDate());
    }
}
