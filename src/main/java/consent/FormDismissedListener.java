package consent;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.velvotra.director.AdsDebugActivity;

/**
 * The privacy options form opened from the ads debug screen has closed: logs how, and shows the
 * consent state again.
 */
public final class FormDismissedListener implements ConsentForm.OnConsentFormDismissedListener {
    public final AdsDebugActivity activity;

    public FormDismissedListener(AdsDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
        AdsDebugActivity.logger.info("Privacy options form dismissed" + (error == null ? "" : ", error: " + error.getMessage()));
        activity.refreshAdsInfo();
    }
}
