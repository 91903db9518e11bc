/*
 * Defers a call that needs a token string. When run, kind 0 hands the token to the account
 * settings page and any other kind hands it to the token update check service. The token is fixed
 * at construction.
 */
package app.preferences;

import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.shared.service.FirebaseTokenUpdateCheckService;

public final class TokenRunnable implements Runnable {

    public final int kind;
    public final String token;

    public TokenRunnable(String token, int kind) {
        this.kind = kind;
        this.token = token;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MyAccountFragment.runWithToken(this.token);
                return;

            default:
                FirebaseTokenUpdateCheckService.runWithToken(this.token);
                return;
        }
    }
}
