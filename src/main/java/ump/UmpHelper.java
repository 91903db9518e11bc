package ump;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.velvotra.core.ump.UmpConsentStatus;
import com.velvotra.director.AdDirector;

import consent.ConsentStore;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's use of the User Messaging Platform: reading the consent state, refreshing it, and the
 * consent request that shows the form when one is required.
 */
public final class UmpHelper {
    /** Requests pretend the device is in the EEA (set from a matching remote test entry). */
    public static volatile boolean debugEeaEnabled;
    /** True once a consent request has gone through UMP in this process. */
    public static volatile boolean enabled;
    /** Whether the device looks like it is in the EEA; null until first worked out. */
    public static volatile Boolean cachedInEea;
    /** Upper-case ISO codes of the EEA countries, the United Kingdom and Switzerland. */
    public static final Set<String> eeaCountries = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE", "IT",
            "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "CH")));

    private UmpHelper() {
    }

    public static UmpConsentStatus getConsentStatus(Context context) {
        switch (UserMessagingPlatform.getConsentInformation(context).getConsentStatus()) {
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                return UmpConsentStatus.NotRequired;
            case ConsentInformation.ConsentStatus.REQUIRED:
                return UmpConsentStatus.Required;
            case ConsentInformation.ConsentStatus.OBTAINED:
                return UmpConsentStatus.Obtained;
            default:
                return UmpConsentStatus.Unknown;
        }
    }

    /** Refreshes the consent information without showing any form. */
    public static void loadConsentInfo(Activity activity,
                                       ConsentInformation.OnConsentInfoUpdateSuccessListener onSuccess,
                                       ConsentInformation.OnConsentInfoUpdateFailureListener onFailure) {
        UserMessagingPlatform.getConsentInformation(activity)
                .requestConsentInfoUpdate(activity, parameters(activity), onSuccess, onFailure);
    }

    /**
     * Refreshes the consent information, then shows the consent form if one is required. The
     * callback hears onNetworkRequestComplete when the refresh is back and onComplete once the
     * flow is over, also when the refresh fails.
     */
    public static void requestConsent(Activity activity, UmpCallback callback) {
        enabled = true;
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, parameters(activity), () -> {
            callback.onNetworkRequestComplete();
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                if (formError != null) {
                    AdDirector.logger.warn("Consent form error: " + formError.getMessage(), null);
                }
                ConsentStore.save(activity, getConsentStatus(activity).getName());
                callback.onComplete();
            });
        }, requestError -> {
            AdDirector.logger.warn("Consent info update failed: " + requestError.getMessage(), null);
            callback.onNetworkRequestComplete();
            callback.onComplete();
        });
    }

    /** The IAB TCF consent string that UMP stores once consent is obtained; null when there is none. */
    public static String getTcString(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", null);
    }

    private static ConsentRequestParameters parameters(Activity activity) {
        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        if (debugEeaEnabled) {
            builder.setConsentDebugSettings(new ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .build());
        }
        return builder.build();
    }
}
