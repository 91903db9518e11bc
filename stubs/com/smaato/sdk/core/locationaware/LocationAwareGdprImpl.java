// Stand-in for the Smaato SDK's LocationAwareGdprImpl (the SDK is not available here); only the members the app calls.
package com.smaato.sdk.core.locationaware;

/**
 * The SDK is not present, so no instance exists and these members are never reached with one; they do nothing.
 */
public class LocationAwareGdprImpl {
    public void checkConsentCountry() {
    }
}
