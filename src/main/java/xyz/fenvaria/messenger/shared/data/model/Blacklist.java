package xyz.fenvaria.messenger.shared.data.model;

/**
 * A blocked entry: either a phone number or a phrase that blocks the messages containing it.
 */
public class Blacklist {

    private long id;
    private String phoneNumber;
    private String phrase;

    public Blacklist() {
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

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

}
