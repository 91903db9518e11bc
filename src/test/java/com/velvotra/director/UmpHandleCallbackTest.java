/*
 * Checks the consent flow run by AdsTestHelper.passConsent. For a device with an EEA SIM country,
 * it checks the resulting status, the stored consent value, the analytics events and the
 * AdsManager ready flags. It also checks when consent is asked at all: by region, by the
 * ads_UmpEnabled remote flag, or by an ads_UmpTest entry matched to this device. events reads
 * Robolectric's log under the FirebaseAnalytics tag and keeps the messages for one event.
 */
package com.velvotra.director;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.velvotra.core.AdsManager;
import com.velvotra.core.ump.UmpConsentStatus;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import consent.ConsentStore;
import ump.UmpHelper;
import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.AppTestCase;

public class UmpHandleCallbackTest extends AppTestCase {
    private final Context app = RuntimeEnvironment.getApplication();

    private static List<String> events(String name) {
        // Matching is by prefix "logEvent " plus the name, so a longer event name that starts the
        // same way would be counted as well.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("logEvent " + name)).collect(Collectors.toList());
    }

    @Test
    public void firstRunScreenAsksAnEeaUserForConsentThenStartsTheAds() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");

        AdsTestHelper.passConsent();

        // The consent request ends as NotRequired here, and ConsentStore keeps that status by its
        // name.
        assertEquals(UmpConsentStatus.NotRequired, UmpHelper.getConsentStatus(app));
        assertEquals("NotRequired", ConsentStore.get(app));
        // Exactly one request start and one completion are logged, and the completion carries
        // result=success.
        assertEquals(1, events("th_ump_request_start").size());
        assertEquals(1, events("th_ump_request_complete").size());
        assertTrue(events("th_ump_request_complete").get(0).contains("result=success"));
        assertTrue(AdsManager.getInstance().consentReady);
        assertTrue(AdsManager.getInstance().adsReady);
    }

    @Test
    public void asksOnlyWhereRegionRemoteFlagOrTestEntrySaySo() {
        AdsTestHelper.passConsent();
        // Outside the EEA nothing is stored, yet ads still become ready.
        assertNull("outside the EEA nobody is asked", ConsentStore.get(app));
        assertTrue(AdsManager.getInstance().adsReady);

        AdsTestHelper.remoteConfig("ads_UmpEnabled", "true", "ads_UmpTest",
                "[{\"gaid\":\"" + AdDirector.sdkInitialized + "\",\"ump_enabled\":false,\"debug_eea_enabled\":true}]");
        AdsTestHelper.passConsent();
        assertNull("this device's test entry wins", ConsentStore.get(app));
        assertTrue(UmpHelper.debugEeaEnabled);

        AdsTestHelper.remoteConfig("ads_UmpEnabled", "true");
        AdsTestHelper.passConsent();
        // Without a test entry, the remote flag applies: consent is asked and stored, and the EEA
        // debug mode is off again.
        assertEquals("NotRequired", ConsentStore.get(app));
        assertFalse(UmpHelper.debugEeaEnabled);
    }
}
