/*
 * Carries six values (image URL, unseen message id, name, phone numbers, timestamp and a group
 * flag) as a mutable object that Android components can pass to each other as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two methods must change together.
 */
package xyz.fenvaria.messenger.shared.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickMessage implements Parcelable {

    private String imageUrl;

    private long unSeenMessageId;

    private String name;

    private String phoneNumbers;

    private long timestamp;

    private boolean isGroup;

    public QuickMessage(String imageUrl, long unSeenMessageId, String name,
                        String phoneNumbers, long timestamp, boolean isGroup) {
        this.imageUrl = imageUrl;
        this.unSeenMessageId = unSeenMessageId;
        this.name = name;
        this.phoneNumbers = phoneNumbers;
        this.timestamp = timestamp;
        this.isGroup = isGroup;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumbers() {
        return phoneNumbers;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUnSeenMessageId() {
        return unSeenMessageId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumbers(String phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUnSeenMessageId(long unSeenMessageId) {
        this.unSeenMessageId = unSeenMessageId;
    }

    @Override
    public String toString() {
        return "QuickMessage{" +
                "imageUrl='" + imageUrl + '\'' +
                ", name='" + name + '\'' +
                ", phoneNumbers='" + phoneNumbers + '\'' +
                ", timestamp=" + timestamp +
                ", unSeenMessageId=" + unSeenMessageId +
                ", isGroup=" + isGroup +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This sequence of string, long, string, string, long and byte is the parcel layout; if
        // the constructor below reads in any other order, values shift into the wrong fields or
        // the wrong types are read.
        parcel.writeString(imageUrl);
        parcel.writeLong(unSeenMessageId);
        parcel.writeString(name);
        parcel.writeString(phoneNumbers);
        parcel.writeLong(timestamp);
        // The flag goes out as a single byte, 1 for true and 0 for false, and the reader treats
        // any nonzero byte as true.
        parcel.writeByte((byte) (isGroup?1:0));
    }

    /**
     * Android reaches this constructor through CREATOR when it rebuilds a QuickMessage from a
     * Parcel.
     */
    public QuickMessage(Parcel in) {
        this.imageUrl = in.readString();
        this.unSeenMessageId = in.readLong();
        this.name = in.readString();
        this.phoneNumbers = in.readString();
        this.timestamp = in.readLong();
        this.isGroup = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel, and
     * newArray lets it allocate typed arrays of them.
     */
    public static final Parcelable.Creator<QuickMessage> CREATOR =
            new Parcelable.Creator<QuickMessage>() {
                public QuickMessage createFromParcel(Parcel in) {
                    return new QuickMessage(in);
                }

                public QuickMessage[] newArray(int size) {
                    return new QuickMessage[size];
                }
            };
}
