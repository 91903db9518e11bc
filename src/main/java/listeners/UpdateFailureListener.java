package listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.welvelix.common.appupdate.UpdateByGPController;

/**
 * Failure listener of an in-app update request; kind 1 (target: the update callback of the
 * screen that asked) logs the error.
 */
public final class UpdateFailureListener implements OnFailureListener {
    public final Object target;
    public final int kind;

    public UpdateFailureListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        UpdateByGPController.logger.error("Request in-app update info failed", e);
    }
}
