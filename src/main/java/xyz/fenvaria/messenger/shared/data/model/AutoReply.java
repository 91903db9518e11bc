/*
 * Holds one automatic reply, filled either by setters or by copying every field from an
 * AutoReplyBody.
 */
package xyz.fenvaria.messenger.shared.data.model;

/**
 * An automatic reply: the response sent while the auto-reply mode of the given type is on.
 */
public class AutoReply {

    private long id;
    private String type;
    private String pattern;
    private String response;

    public AutoReply() {
    }

    /**
     * This constructor is the only way type and pattern get set, since the class has no setters
     * for them.
     */
    public AutoReply(xyz.fenvaria.messenger.api.entity.AutoReplyBody body) {
        this.id = body.getId();
        this.type = body.getType();
        this.pattern = body.getPattern();
        this.response = body.getResponse();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getPattern() {
        return pattern;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

}
