// Stand-in for Google's User Messaging Platform ConsentForm (UMP SDK not available here).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** error is null when the form closed normally or was not needed. */
        void onConsentFormDismissed(FormError error);
    }
}
