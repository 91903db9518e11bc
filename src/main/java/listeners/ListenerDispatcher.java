/*
 * Writes a failed consent-information refresh to the ad director's logger as a warning, with the
 * error's message as the text.
 */
package listeners;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.velvotra.director.AdDirector;

/**
 * Failure listener of a consent-info refresh; kind 2 logs the error.
 */
public final class ListenerDispatcher implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final Object target;
    public final int kind;

    public ListenerDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        // A null error logs "null" in place of the message; no throwable is attached, so the
        // warning has no stack trace.
        AdDirector.logger.warn("Load consent info failed: " + (error == null ? null : error.getMessage()), null);
    }
}
