package license;

import android.app.Activity;

import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

/**
 * Opens the app's licence upgrade screen, which offers the plans or, to a Pro user, the
 * subscription.
 */
public final class LicenseUpgradeHelper {
    private LicenseUpgradeHelper() {
    }

    public static void startUpgrade(Activity activity) {
        ProLicenseUpgradeActivity.launch(activity, null);
    }
}
