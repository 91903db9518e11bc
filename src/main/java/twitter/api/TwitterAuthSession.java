/*
 * Adds a user name, serialised as user_name, to a session holding a Twitter auth token, and
 * extends equality and hashing to include it.
 */
package twitter.api;

import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.TwitterAuthToken;

/**
 * Session holding a {@link TwitterAuthToken} and a user name.
 */
public class TwitterAuthSession extends AuthSession<TwitterAuthToken> {
    @SerializedName("user_name")
    final private String userName;

    public TwitterAuthSession(final TwitterAuthToken authToken, final long id, final String userName) {
        super(authToken, id);
        this.userName = userName;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Checks the exact class first, then the base comparison of id and token, then the user
        // name, where two nulls count as equal.
        if (o == null || TwitterAuthSession.class != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        final TwitterAuthSession that = (TwitterAuthSession) o;
        return userName != null ? userName.equals(that.userName) : that.userName == null;
    }

    @Override
    public int hashCode() {
        // Mixes the user name into the base hash so sessions that are equal by equals hash alike.
        int result = super.hashCode();
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        return result;
    }
}
