// Stand-in for Play In-App Update's AppUpdateInfo (not available here).
package com.google.android.play.core.appupdate;

/**
 * Keeps only two status codes, unlike the library's fuller update details.
 */
public class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }
}
