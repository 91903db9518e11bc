package update;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.welvelix.common.appupdate.UpdateByGPController;

/**
 * Hears Play's answer to an in-app update request made from an update dialog and logs whether an
 * update is available; it starts no update flow.
 */
public final class UpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    public final UpdateByGPController controller;
    public final boolean foregroundUpdate;
    public final UpdateManager.UpdateCallback callback;

    public UpdateSuccessListener(UpdateByGPController controller, boolean foregroundUpdate, UpdateManager.UpdateCallback callback) {
        this.controller = controller;
        this.foregroundUpdate = foregroundUpdate;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        boolean available = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
        UpdateByGPController.logger.info("In-app update available: " + available + ", foreground: " + foregroundUpdate);
    }
}
