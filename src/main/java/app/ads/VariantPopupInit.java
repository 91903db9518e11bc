package app.ads;

import com.velvotra.core.AdsManager;

/**
 * Loads the ads again when asked; its Listener is the refresh hook (CallbackForwarder, kinds
 * other than 1), which asks with force false. Either way only ads not loaded yet load.
 */
public class VariantPopupInit {
    public void refresh(boolean force) {
        AdsManager.getInstance().reload();
    }

    public static class Listener {
        public final VariantPopupInit owner;

        public Listener(VariantPopupInit popup) {
            this.owner = popup;
        }
    }
}
