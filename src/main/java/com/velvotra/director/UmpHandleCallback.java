/*
 * Wraps a caller's UmpCallback, forwarding each event to it before recording consent analytics.
 * After the network request it sets AdDirector.firstUmpPending when ads cannot be requested, or
 * updateUmpPending when status is Required. onComplete tells AdsManager that consent is ready,
 * sends the matching complete event, clears the flag and notifies Analytics' ump listeners, so the
 * paired events need onNetworkRequestComplete to run before onComplete.
 */
package com.velvotra.director;

import android.app.Activity;

import analytics.Analytics;

import com.velvotra.core.AdsManager;
import com.velvotra.core.ump.UmpConsentStatus;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;

import listeners.UmpCompleteListener;

import ump.UmpCallback;
import ump.UmpHelper;

public class UmpHandleCallback implements UmpCallback {

    /**
     * May be null; both handlers check it before forwarding.
     */
    public final UmpCallback callback;

    public final Activity activity;
    /**
     * When true, sends th_ump_request_complete with "success" if the consent status is anything
     * but Unknown.
     */
    public final boolean reportResult;

    public UmpHandleCallback(UmpCallback callback, Activity activity, boolean reportResult) {
        super();
        this.callback = callback;
        this.activity = activity;
        this.reportResult = reportResult;
    }

    @Override
    public void onNetworkRequestComplete() {
        AdDirector.logger.debug("handleUmp onNetworkRequestComplete");
        if (callback != null) {
            callback.onNetworkRequestComplete();
        }
        if (reportResult) {
            boolean success = UmpHelper.getConsentStatus(activity) != UmpConsentStatus.Unknown;
            Analytics.getInstance().sendEvent("th_ump_request_complete", new HashMap<String, Object>() {{
                put("result", success ? "success" : "fail");
            }});
        }

        //report status after requesting
        boolean canRequestAds = UserMessagingPlatform.getConsentInformation(activity).canRequestAds();
        // The two start events exclude each other; when ads can be requested and the status is not
        // Required, neither flag is set.
        if (!canRequestAds) {
            Analytics.getInstance().sendEvent("th_ump_first_handle_start", AdDirector.collectConsentState(activity));
            AdDirector.firstUmpPending = true;
        } else {
            UmpConsentStatus consentStatus = UmpHelper.getConsentStatus(activity);
            if (consentStatus == UmpConsentStatus.Required) {
                AdDirector.updateUmpPending = true;
                Analytics.getInstance().sendEvent("th_ump_update_handle_start", AdDirector.collectConsentState(activity));
            }
        }
    }

    @Override
    public void onComplete() {
        AdDirector.logger.debug("handleUmp onComplete");
        if (UmpHandleCallback.this.callback != null) {
            UmpHandleCallback.this.callback.onComplete();
        }

        // Runs after the caller's onComplete.
        AdsManager.getInstance().onConsentReady(activity);

        // The flags are static, so whichever instance's onComplete runs next clears a flag set by
        // any instance.
        if (AdDirector.firstUmpPending) {
            Analytics.getInstance().sendEvent("th_ump_first_handle_complete", AdDirector.collectConsentState(activity));
            AdDirector.firstUmpPending = false;
        }

        if (AdDirector.updateUmpPending) {
            Analytics.getInstance().sendEvent("th_ump_update_handle_complete", AdDirector.collectConsentState(activity));
            AdDirector.updateUmpPending = false;
        }

        for (UmpCompleteListener listener : Analytics.getInstance().umpListeners) {
            listener.onUmpComplete();
        }
    }
}
