// Stand-in for the Facebook SDK's internal access-token listener, under the name the app's code uses (the SDK is not available here).
package auth;

import com.facebook.AccessToken;

public interface TokenListener {
    void onToken(AccessToken.a_2 token);
}
