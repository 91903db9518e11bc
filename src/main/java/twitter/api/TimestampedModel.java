package twitter.api;

import com.google.gson.annotations.SerializedName;

/**
 * Object model that receives a Unix timestamp when created.
 */
public abstract class TimestampedModel {
    @SerializedName("created_at")
    public final long createdAt;

    public TimestampedModel() {
        // Set to epoch milliseconds when the object is constructed.
        this.createdAt = System.currentTimeMillis();
    }
}
