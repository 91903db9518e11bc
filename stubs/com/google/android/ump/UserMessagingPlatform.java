// Stand-in for Google's User Messaging Platform entry point (UMP SDK not available here).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in's consent state, kept in the app's preferences as the SDK keeps it: unknown until
 * an update request, which finds that consent is not required, so ads may then be requested and
 * no form or privacy options are offered.
 */
public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener onSuccess,
                                                 OnConsentInfoUpdateFailureListener onFailure) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    prefs.edit().putInt("consent_status", ConsentStatus.NOT_REQUIRED).apply();
                    onSuccess.onConsentInfoUpdateSuccess();
                });
            }

            @Override
            public int getConsentStatus() {
                return prefs.getInt("consent_status", ConsentStatus.UNKNOWN);
            }

            @Override
            public boolean canRequestAds() {
                return getConsentStatus() == ConsentStatus.NOT_REQUIRED;
            }

            @Override
            public boolean isConsentFormAvailable() {
                return false;
            }

            @Override
            public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
                return getConsentStatus() == ConsentStatus.UNKNOWN
                        ? PrivacyOptionsRequirementStatus.UNKNOWN : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            }

            @Override
            public void reset() {
                prefs.edit().clear().apply();
            }
        };
    }

    /** No form is required in the stand-in's state: the listener hears at once that none showed. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    /** Privacy options are never required in the stand-in's state: the listener hears that none showed. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
