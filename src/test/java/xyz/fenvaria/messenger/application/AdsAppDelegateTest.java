/*
 * Checks the ads setup done when the application is created: the AdsManager singleton starts with
 * the AdMob network controller and the built-in unit ids, remote config values replace the unit
 * ids and can mute the ads, and the end of a pro licence makes ads load. Each remote value is set
 * through AdsTestHelper.remoteConfig, followed by idle(100) so that the change is applied before
 * the asserts.
 */
package xyz.fenvaria.messenger.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static xyz.fenvaria.messenger.AdsTestHelper.idle;

import com.google.android.gms.ads.StandInLoads;
import com.velvotra.core.AdsManager;

import org.junit.Test;

import app.ads.adapters.AdmobNetwork;
import license.LicenseManager;
import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.AppTestCase;

public class AdsAppDelegateTest extends AppTestCase {
    @Test
    public void setsAdsUpAtCreationAndTakesRemoteUnitIdsOnRefresh() {
        AdsManager ads = AdsManager.getInstance();
        assertTrue(ads.controller instanceof AdmobNetwork);
        assertEquals("YOUR_AD_UNIT_ID_1", ads.adsConfig.interstitialAdUnitId);
        // App-open unit ids are kept as a JSON array string, not as a single id.
        assertEquals("[\"YOUR_AD_UNIT_ID_4\"]", ads.adsConfig.appOpenAdUnitId);

        AdsTestHelper.remoteConfig("ads_UnitIds",
                "{\"mediation\":\"admob\",\"interstitial\":\"remote-1\",\"app_open\":[\"remote-2\",\"remote-3\"]}");
        idle(100);

        assertEquals("remote-1", ads.adsConfig.interstitialAdUnitId);
        // Both remote app-open ids are kept, in their order, in the same array form.
        assertEquals("[\"remote-2\",\"remote-3\"]", ads.adsConfig.appOpenAdUnitId);
    }

    @Test
    public void takesRemoteUnitIdsThatNameNoMediationAsAdmobOnes() {
        AdsManager ads = AdsManager.getInstance();

        // A value without a "mediation" key is still accepted, and is read as AdMob ids.
        AdsTestHelper.remoteConfig("ads_UnitIds", "{\"interstitial\":\"remote-1\"}");
        idle(100);

        assertEquals("remote-1", ads.adsConfig.interstitialAdUnitId);
    }

    @Test
    public void mutesTheAdsWhenTheRemoteSettingSaysSo() {
        AdmobNetwork network = (AdmobNetwork) AdsManager.getInstance().controller;
        // The controller starts unmuted, so the change below comes only from the remote flag.
        assertFalse(network.appMuted);

        AdsTestHelper.remoteConfig("ads_IsMuteEnabled", "true");
        idle(100);

        assertTrue(network.appMuted);
    }

    @Test
    public void loadsTheAdsWhenTheProLicenceEnds() throws Exception {
        StandInLoads.fill = true;
        AdsTestHelper.makePro();
        AdsTestHelper.passConsent();
        AdsManager ads = AdsManager.getInstance();
        assertTrue(ads.adsReady);
        // While pro, the manager reports ready, but no interstitial has been loaded.
        assertFalse(ads.isInterstitialAdReady());

        // Null licence info for the default group ends the pro state, after which an interstitial
        // becomes ready.
        LicenseManager.get().setLicenseInfo(LicenseManager.DEFAULT_SKU_GROUP, null);
        idle(100);

        assertTrue(ads.isInterstitialAdReady());
    }
}
