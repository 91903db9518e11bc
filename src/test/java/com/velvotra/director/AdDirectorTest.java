/*
 * Exercises AdDirector.shouldShowAd for interstitials against each setting that can turn ads off.
 * These are the local ad_config flags, remote config values set through AdsTestHelper, a pro user,
 * a VPN transport, a SIM country in a disabled region, disabled scenes, the daily show cap and
 * per-scene intervals. mayShow and flag are shorthands for the check and for writing a boolean to
 * ad_config. showInterstitial performs a full show and close, so the cap and interval tests have a
 * recorded show to count from.
 */
package com.velvotra.director;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.fenvaria.messenger.AdsTestHelper.idle;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.StandInLoads;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import interstitial.InterstitialAdHelper;
import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.AppTestCase;

public class AdDirectorTest extends AppTestCase {
    private final Context app = RuntimeEnvironment.getApplication();

    private boolean mayShow(String scene) {
        return AdDirector.shouldShowAd(app, AdType.Interstitial, scene);
    }

    private void flag(String key, boolean value) {
        // commit writes synchronously, so the next mayShow already reads the new flag value.
        app.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    /** An interstitial loads, shows in scene and is closed by the user. */
    private void showInterstitial(String scene) {
        // passConsent returns the screen the interstitial is shown over; the callbacks are empty
        // because only the recorded show matters, and closing the ad screen ends it.
        Activity screen = AdsTestHelper.passConsent().get();
        InterstitialAdHelper.show(screen, scene, new InterstitialAdHelper.ShowCallback() {
            @Override
            public void onAdShowed() {
            }

            @Override
            public void onAdClosed(boolean adShown) {
            }
        });
        AdsTestHelper.close(AdsTestHelper.openAdScreen(AdActivity.class));
    }

    @Test
    public void localAndRemoteFlagsAndProTurnAdsOff() throws Exception {
        assertTrue(mayShow("I_Main"));
        flag("is_ads_enabled", false);
        assertFalse(mayShow("I_Main"));
        // The local flag is restored so the remote switch that follows is checked on its own.
        flag("is_ads_enabled", true);

        AdsTestHelper.remoteConfig("ads_IsAdEnabled", "false");
        assertFalse(mayShow("I_Main"));
        AdsTestHelper.remoteConfig();

        AdsTestHelper.makePro();
        assertFalse(mayShow("I_Main"));
        // Pro blocks loading as well as showing: AdLoadGate refuses the interstitial too.
        assertFalse(new AdLoadGate(RuntimeEnvironment.getApplication()).shouldLoadAd(AdType.Interstitial));
    }

    @Test
    public void vpnAndDisabledRegionsTurnAdsOff() {
        AdsTestHelper.remoteConfig("ads_VpnDisableAds", "true", "ads_AdsDisabledRegions", "[\"DE\"]");
        // With the VPN and region rules configured but neither condition present, ads are still
        // allowed.
        assertTrue(mayShow("I_Main"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // The shadow makes the active network report a VPN transport; swapping in empty
        // capabilities lifts the block again.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        assertFalse(mayShow("I_Main"));
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        assertTrue(mayShow("I_Main"));

        // A lowercase SIM country "de" is enough to match the "DE" entry in the disabled regions.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        assertFalse(mayShow("I_Main"));
    }

    @Test
    public void disabledScenesShowNothingUnlessAllScenesAreOn() {
        AdsTestHelper.remoteConfig("ads_DisabledScenes", "[\"I_Off\"]");
        idle(100);
        assertFalse(mayShow("I_Off"));
        assertTrue(mayShow("I_On"));
        flag("is_all_scene_enabled", true);
        // is_all_scene_enabled overrides the disabled-scenes list, so even I_Off may show.
        assertTrue(mayShow("I_Off"));
    }

    @Test
    public void dailyCapStopsInterstitialsUntilAlwaysShowIsOn() {
        // Loads are filled so that showInterstitial really shows an ad and uses up the daily cap
        // of one.
        StandInLoads.fill = true;
        AdsTestHelper.remoteConfig("ads_InterstitialMaxShowTimesPerDay", "1");
        showInterstitial("I_Main");

        // With the cap reached, the director refuses and the manager has no interstitial ready;
        // the always-show flag then overrides the cap.
        assertFalse(mayShow("I_Main"));
        assertFalse(AdsManager.getInstance().isInterstitialAdReady());
        flag("is_always_show_ads_enabled", true);
        assertTrue(mayShow("I_Main"));
    }

    @Test
    public void intervalWindowsFollowTheLastShows() {
        StandInLoads.fill = true;
        // The global interval is 30 seconds, I_Main has its own 60 seconds, and I_Free is exempt
        // from intervals.
        AdsTestHelper.remoteConfig("ads_InterstitialInterval", "30000",
                "ads_InterstitialIntervalByScene", "{\"I_Main\":60000}",
                "ads_InterstitialIntervalExcludeScenes", "[\"I_Free\"]");
        idle(100);
        showInterstitial("I_Main");

        // Right after the I_Main show, other scenes must wait 30 seconds and I_Main 60 seconds;
        // the two 30-second idles step through both windows.
        assertFalse(mayShow("I_Other"));
        assertTrue(mayShow("I_Free"));
        idle(30_000);
        assertTrue(mayShow("I_Other"));
        assertFalse(mayShow("I_Main"));
        idle(30_000);
        assertTrue(mayShow("I_Main"));
    }
}
