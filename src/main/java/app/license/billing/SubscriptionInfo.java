/*
 * Wraps a licence record held as JSON and reads its fields on demand with the opt getters, so a
 * missing key gives 0, an empty string or false instead of throwing. isValid combines the active,
 * paused and expiry fields. Equality and hashing follow the wrapped JSONObject.
 */
package app.license.billing;

import com.welvelix.license.business.model.SkuType;

import java.util.Objects;

import org.json.JSONObject;

public class SubscriptionInfo {
    public final JSONObject json;

    public SubscriptionInfo(JSONObject json) {
        this.json = json;
    }

    /**
     * The stored timestamp is in seconds and is scaled to milliseconds, so 1234 becomes 1234000.
     */
    public long getExpiresAt() {
        return json.optLong("expires_timestamp") * 1000;
    }

    public String getSkuGroup() {
        return json.optString("sku_group");
    }

    public String getSkuId() {
        return json.optString("sku_id");
    }

    public SkuType getSkuType() {
        return SkuType.nameOf(json.optString("type"));
    }

    public boolean isActive() {
        return json.optBoolean("is_active");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }

        if (obj == null || SubscriptionInfo.class != obj.getClass()) {
            return false;
        }

        final SubscriptionInfo other = (SubscriptionInfo) obj;
        return Objects.equals(this.json, other.json);
    }

    public boolean isPaused() {
        return json.optBoolean("is_paused");
    }

    /**
     * A licence counts while it is active, not paused and not yet expired.
     */
    public boolean isValid() {
        // A missing expiry reads as 0, so such a record is never valid.
        return isActive() && !isPaused() && getExpiresAt() > System.currentTimeMillis();
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(json);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
