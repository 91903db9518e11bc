package xyz.fenvaria.messenger.fragment.message.load;

import android.view.MenuItem;

/**
 * Sets a message screen's views up at once (not deferred); the screen's toolbar menu taps come
 * through CallbackForwarder. The message screen in this build has no toolbar menu, so no item is
 * handled.
 */
public final class ViewInitializerNonDeferred {
    public static boolean handleMenuItemClick(ViewInitializerNonDeferred initializer, MenuItem item) {
        return false;
    }
}
