package permissionguide;

import logging.Logger3;

/** Helpers of the permission guides; only its logger is used here. */
public final class PermissionGuideUtils {
    public static final Logger3 logger = new Logger3("PermissionGuideUtils");

    private PermissionGuideUtils() {
    }
}
