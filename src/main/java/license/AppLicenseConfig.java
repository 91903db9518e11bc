/*
 * Answers the licensing library's questions with fixed values and keeps no state, so every call
 * gives the same result; only startFeedbackForLicenseIssue acts, by opening a screen.
 */
package license;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.welvelix.feedback.ui.activity.FeedbackActivity;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

import app.billing.BillingEncoder;

/**
 * The app's licensing configuration: the Play key the app ships (BillingEncoder), its upgrade
 * screen and its feedback screen.
 */
public final class AppLicenseConfig implements app.license.LicenseConfig {
    @Override
    public boolean isUsingStagingServer() {
        // The production server is always used; nothing here switches to staging.
        return false;
    }

    @Override
    public String getPlayBillingBase64ApiPublicKey() {
        return BillingEncoder.INSTANCE.getPublicKey();
    }

    @Override
    public Class<? extends FragmentActivity> getLicenseUpgradeActivity() {
        return ProLicenseUpgradeActivity.class;
    }

    @Override
    public void startFeedbackForLicenseIssue(Activity context) {
        // The feedback screen starts from the given activity, in that activity's task.
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }
}
