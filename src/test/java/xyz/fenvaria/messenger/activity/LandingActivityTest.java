/*
 * Checks the launcher splash. On a first start it opens the main page at once. On later starts it
 * waits for an app-open ad, but only up to the duration named in remote config. While consent is
 * pending it waits for remote config and the ad SDK. The tests also check that a splash destroyed
 * before its delayed check never opens the main page, and that only a named jump action carries
 * its action and extras on. Time is driven through idleUntil, and a condition that is never true
 * simply lets the given milliseconds pass.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvotra.director.AdDirector;
import com.welvelix.messageone.feature.main.AppMainActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appconfig.AppConfig;
import xyz.fenvaria.messenger.AppTestCase;

public class LandingActivityTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the splash through create, start and resume with the given intent, so any decision made
     * during setup has already happened when it returns.
     */
    private LandingActivity launch(Intent intent) {
        return Robolectric.buildActivity(LandingActivity.class, intent).setup().get();
    }

    @Test
    public void firstStartOpensTheMainPageAtOnce() {
        // No enter count is stored, so this launch counts as a first start.
        LandingActivity landing = launch(new Intent(Intent.ACTION_MAIN));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(AppMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(landing.isFinishing());
    }

    @Test
    public void laterStartWaitsForTheAppOpenAdUpToTheRemoteLimit() {
        AppConfig.INSTANCE.setMainPageEnterCount(app, 1);
        // The remote limit is 5000 ms. After 4800 ms nothing has been started, and within a
        // further 400 ms the main page is, so the launch falls between 4800 and 5200 ms.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("app_NotificationAppOpenDuration", 5000));
        LandingActivity landing = launch(new Intent(Intent.ACTION_MAIN));
        idleUntil(() -> false, 4_800);
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 400));
        assertTrue(landing.isFinishing());
    }

    @Test
    public void whileConsentIsPendingItWaitsForRemoteConfigAndAds() {
        AppConfig.INSTANCE.setMainPageEnterCount(app, 1);
        // With landing app-open ads turned off, the wait measured here comes from the consent
        // path: nothing after 900 ms, then the main page within a further 1200 ms.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("app_IsShowLandingAdsOpenAds", false));
        // The advertising id is read again first, so the consent flow is still running when the splash decides.
        assertTrue(idleUntil(() -> AdDirector.sdkInitialized != null, 2_000));
        // The flag is put back to null only after the SDK has reported, so the splash is launched
        // while it is unset.
        AdDirector.sdkInitialized = null;
        LandingActivity landing = launch(new Intent(Intent.ACTION_MAIN));
        idleUntil(() -> false, 900);
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 1_200));
        assertTrue(landing.isFinishing());
    }

    @Test
    public void aSplashClosedBeforeItsCheckNeverOpensTheMainPage() {
        AppConfig.INSTANCE.setMainPageEnterCount(app, 1);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("app_IsShowLandingAdsOpenAds", false));
        assertTrue(idleUntil(() -> AdDirector.sdkInitialized != null, 2_000));
        AdDirector.sdkInitialized = null;
        ActivityController<LandingActivity> splash = Robolectric.buildActivity(LandingActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();

        // The user backs out of the splash before its delayed readiness check runs.
        splash.pause().stop().destroy();
        // Three seconds covers the 900 + 1200 ms window in which a splash left running opened the
        // main page in the test above.
        assertFalse(idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 3_000));
    }

    @Test
    public void jumpIntentsHandTheirActionAndExtrasOn() {
        // A named jump action with an extra passes both on to the main page intent.
        launch(new Intent("action_jump_create").putExtra("source", "Toolbar"));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("action_jump_create", main.getAction());
        assertEquals("Toolbar", main.getStringExtra("source"));

        // An intent with no action passes neither on: the main intent has no action and no source
        // extra.
        launch(new Intent().putExtra("source", "Toolbar"));
        main = shadowOf(app).getNextStartedActivity();
        assertNull(main.getAction());
        assertFalse(main.hasExtra("source"));
    }
}
