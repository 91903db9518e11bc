package xyz.fenvaria.messenger.constants

import android.os.Environment

import java.io.File

/**
 * Thresholds are in bytes: 3 * 1024 * 1024 = 3,145,728 for images, 5 MiB = 5,242,880 for video.
 */
object AppConstants {
    // Deep root path.
    val DEEP_ROOT_PATH = Environment.getExternalStorageDirectory().absolutePath +
            File.separator + "Android" +
            File.separator + "data"
    /**
     * Built once, when the object is first used, as external storage root + /DCIM/DataRecovery.
     */
    val RECOVERY_FILE_PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "DCIM" + File.separator + "DataRecovery"

    // Default HD MMS image threshold.
    const val DEFAULT_HD_MMS_IMAGE_THRESHOLD = 3 * 1024 * 1024

    // Default HD MMS video threshold.
    const val DEFAULT_HD_MMS_VIDEO_THRESHOLD = 5 * 1024 * 1024

    val GIPHY_API_KEY = "YOUR_GIPHY_API_KEY"
}
