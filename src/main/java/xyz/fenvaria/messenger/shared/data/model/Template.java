package xyz.fenvaria.messenger.shared.data.model;

/**
 * A saved text the user can insert into a message.
 */
public class Template {

    private long id;
    private String text;

    public Template() {
    }

    public Template(String text) {
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

}
