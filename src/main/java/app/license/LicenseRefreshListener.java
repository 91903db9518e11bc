/*
 * Receives the results of a license refresh. Both callbacks default to doing nothing, so
 * implementers override only what they need.
 */
package app.license;

import com.welvelix.license.business.model.LicenseChangeType;

public interface LicenseRefreshListener {

    default void onRefreshLicenseSuccess(String from, LicenseChangeType changeType, String msg) {

    }

    default void onRefreshLicenseFailed(String from, int errorCode, String msg) {

    }
}
