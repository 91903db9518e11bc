package appupdate;

import remoteconfig.AppSettings;
import update.UpdateManager;

/**
 * Checks for a new version whenever remote config becomes ready or is refreshed.
 */
public class UpdateEventListener implements AppSettings.Listener {
    private final UpdateManager updateManager;

    public UpdateEventListener(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onRemoteConfigReady() {
        updateManager.checkUpdate();
    }

    @Override
    public void onRemoteConfigRefreshed() {
        updateManager.checkUpdate();
    }
}
