/*
 * Holds a scheduled message's recipient, body and timestamp as plain fields with getters and
 * setters.
 */
package xyz.fenvaria.messenger.shared.data.model;

/**
 * A message set to be sent later: to whom, what, and when.
 */
public class ScheduledMessage {
    /**
     * No id field is kept, and to and data start as null.
     */
    private String to;
    private String data;
    private long timestamp;

    public ScheduledMessage() {
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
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
}
