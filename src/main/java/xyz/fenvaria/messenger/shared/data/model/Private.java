package xyz.fenvaria.messenger.shared.data.model;

/**
 * A phone number whose conversation is kept in the private list.
 */
public class Private {

    private long id;
    private String phoneNumber;

    public Private() {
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

}
