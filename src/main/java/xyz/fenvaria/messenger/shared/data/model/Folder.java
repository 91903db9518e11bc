/*
 * Holds a folder's id and name as plain fields; id reads 0 until setId is called.
 */
package xyz.fenvaria.messenger.shared.data.model;

/**
 * A user folder that groups conversations.
 */
public class Folder {

    private long id;
    private String name;

    public Folder() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
