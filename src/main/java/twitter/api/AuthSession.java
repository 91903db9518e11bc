/*
 * Pairs a non-null auth token with a numeric id, serialised by Gson as auth_token and id, and
 * compares sessions by runtime class, id and token.
 */
package twitter.api;

import com.google.gson.annotations.SerializedName;

/**
 * Base class for an authenticated session.
 */
public class AuthSession<T extends TimestampedModel> {
    @SerializedName("auth_token")
    final private T authToken;
    @SerializedName("id")
    final private long id;

    public AuthSession(final T authToken, final long id) {
        if (authToken == null) {
            throw new IllegalArgumentException("AuthToken must not be null.");
        }
        this.authToken = authToken;
        this.id = id;
    }

    public T getAuthToken() {
        return authToken;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing runtime classes keeps a base session from equalling a subclass session that
        // has the same token and id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final AuthSession that = (AuthSession) o;

        if (id != that.id) {
            return false;
        }
        return authToken != null ? authToken.equals(that.authToken) : that.authToken == null;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (authToken != null ? authToken.hashCode() : 0);
        // Folds the 64-bit id into an int by XOR of its high and low halves, as Long.hashCode
        // does.
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }
}
