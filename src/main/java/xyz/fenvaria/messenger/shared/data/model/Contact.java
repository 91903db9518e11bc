/*
 * Holds one stored contact's number, name, picture uri, idMatcher and colours as plain fields with
 * getters and setters.
 */
package xyz.fenvaria.messenger.shared.data.model;

import xyz.fenvaria.messenger.shared.data.ColorSet;

/**
 * A contact as the app stores it, copied from the device contacts.
 */
public class Contact {

    /**
     * A plain long, so it reads 0 until setId is called.
     */
    private long id;
    private String phoneNumber;
    private String idMatcher;
    private String name;
    private String imageUri;
    /**
     * Starts as a new ColorSet, so getColors is non-null unless setColors is given null.
     */
    private ColorSet colors = new ColorSet();

    public Contact() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getIdMatcher() {
        return idMatcher;
    }

    public void setIdMatcher(String idMatcher) {
        this.idMatcher = idMatcher;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public ColorSet getColors() {
        return colors;
    }

    /**
     * Replaces the reference, so a ColorSet fetched earlier through getColors is not changed by
     * this call.
     */
    public void setColors(ColorSet colors) {
        this.colors = colors;
    }

}
