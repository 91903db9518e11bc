/*
 * Checks that with AppLovin MAX set as mediation in remote config, an interstitial is ready once
 * the main page has idled and is shown after the user comes back from the default-SMS request.
 * That one showing logs one ad_impression carrying the scene, platform and unit name. Closing it
 * logs one th_ad_close and leaves the next interstitial loaded.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvotra.core.AdsManager;
import com.welvelix.messageone.feature.main.AppMainActivity;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.shared.util.PermissionsUtils;

public class MaxInterstitialAdProviderTest extends AppTestCase {
    /** Remote config holds AppLovin MAX as the mediation when the app starts. */
    @BeforeClass
    public static void maxIsTheMediation() {
        // Runs once before the class's tests, so the activity reads this JSON when it starts; its
        // mediation and interstitial values are the ad_platform and ad_unit_name the impression
        // event must carry.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("ads_UnitIds",
                "{\"mediation\":\"max\",\"interstitial\":\"max-interstitial\"}"));
    }

    private static List<String> events(String name) {
        // Keeps messages of the form "logEvent <name> ..."; the space after the name stops a
        // longer event name that merely starts with, say, "ad_impression" from matching.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("logEvent " + name + " ")).collect(Collectors.toList());
    }

    @Test
    public void showsAtTheSetAsDefaultSceneAndReportsItsRevenue() {
        MaxInterstitialAd.fill = true;
        AdsTestHelper.passConsent();
        AppMainActivity page = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        AdsTestHelper.idle(500);
        assertTrue(AdsManager.getInstance().isInterstitialAdReady());

        // The user is asked to make this the default SMS app and comes back.
        PermissionsUtils.INSTANCE.setDefaultSmsApp(page);
        // The default-SMS request is captured so this same intent can be answered below, and the
        // app is made default before that result arrives.
        Intent request = shadowOf(page).getNextStartedActivityForResult().intent;
        becomeDefaultSmsApp(page);
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, null);
        ActivityController<? extends Activity> ad = AdsTestHelper.openAdScreen(AppLovinFullscreenActivity.class);

        List<String> revenue = events("ad_impression");
        assertEquals(1, revenue.size());
        assertTrue(revenue.get(0), revenue.get(0).contains("scene=I_SetDefaultSMSAgain"));
        assertTrue(revenue.get(0), revenue.get(0).contains("ad_platform=max"));
        assertTrue(revenue.get(0), revenue.get(0).contains("ad_unit_name=max-interstitial"));

        AdsTestHelper.close(ad);
        assertEquals(1, events("th_ad_close").size());
        assertTrue("the next interstitial loads after the close", AdsManager.getInstance().isInterstitialAdReady());
    }
}
