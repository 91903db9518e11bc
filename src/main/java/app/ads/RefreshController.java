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
        public final RefreshController this$0;

        public Listener(RefreshController controller) {
            this.this$0 = controller;
        }
    }
}
