// Stand-in for the Facebook SDK's LoginClient (the SDK is not available here); only the members the app names.
package com.facebook.login;

public class LoginClient {
    /** The SDK's internal login-result callback; the app implements it without calling any of its members. */
    public interface c {
    }
}
