package xyz.fenvaria.messenger.shared.service;

/** Checks a new Firebase messaging token against the account. */
public final class FirebaseTokenUpdateCheckService {

    private FirebaseTokenUpdateCheckService() {
    }

    /** Firebase messaging is a stand-in in this build: it issues no token, and no account server takes one. */
    public static void runWithToken(String token) {
    }
}
