/*
 * When a consent-info refresh succeeds, logs the UMP consent status read for the activity of the
 * ConsentRequestCallback held as target.
 */
package ump;

import com.google.android.ump.ConsentInformation;
import com.velvotra.director.AdDirector;
import com.velvotra.director.ConsentRequestCallback;

/**
 * Success listener of a consent-info refresh; kind 0 logs the consent status of the target's
 * activity.
 */
public final class UmpListenerDispatcher implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Object target;
    public final int kind;

    public UmpListenerDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // The target must be a ConsentRequestCallback, since any other object makes this cast
        // throw a ClassCastException.
        ConsentRequestCallback callback = (ConsentRequestCallback) target;
        AdDirector.logger.debug("Consent info loaded, status: "
                + UmpHelper.getConsentStatus(callback.activity).getName());
    }
}
