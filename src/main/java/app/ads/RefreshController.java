package app.ads;

import com.velvotra.core.AdsManager;

/**
 * Loads the ads again when asked; its Listener is the refresh hook (CallbackForwarder kind 1).
 */
public class RefreshController {
    public void refresh() {
        AdsManager.getInstance().reload();
    }

    public static class Listener {
        public final RefreshController owner;

        public Listener(RefreshController controller) {
            this.owner = controller;
        }
    }
}
