package xyz.fenvaria.messenger.api.implementation.firebase;

import xyz.fenvaria.messenger.api.implementation.Account;

/** The account's push token; no token is fetched in this build, so no deferred token step runs. */
public final class TokenUtil {
    private TokenUtil() {
    }

    public static void runFragmentAction(Account account) {
    }
}
