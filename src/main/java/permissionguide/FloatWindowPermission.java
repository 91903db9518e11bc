package permissionguide;

import logging.Logger3;

/** The "draw over other apps" permission guide; only its logger is used here. */
public final class FloatWindowPermission {
    public static final Logger3 logger = new Logger3("FloatWindowPermission");

    private FloatWindowPermission() {
    }
}
