/*
 * Checks the splash that opens when the app returns to the front. With no app-open ad to show,
 * setting the splash up finishes it and starts nothing. With an ad, the splash stays open while
 * the ad screen shows and finishes once that screen closes. Both tests store a main-page enter
 * count before any activity is built.
 */
package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.StandInLoads;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appconfig.AppConfig;
import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.AppTestCase;

public class InsideLandingActivityTest extends AppTestCase {
    @Test
    public void backToFrontSplashClosesWhenNoAppOpenAdIsReady() {
        Application app = RuntimeEnvironment.getApplication();
        // A count of 3 makes this a later entry. StandInLoads.fill is left unset here, unlike in
        // the second test, so setup alone is expected to finish the splash.
        AppConfig.INSTANCE.setMainPageEnterCount(app, 3);
        InsideLandingActivity splash = Robolectric.buildActivity(InsideLandingActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void comingBackToTheFrontOpensTheSplashWhichShowsTheAppOpenAdThenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        StandInLoads.fill = true;
        AppConfig.INSTANCE.setMainPageEnterCount(app, 1);
        ActivityController<GetStartActivity> page = AdsTestHelper.passConsent();
        // Stopping and restarting the page brings the app back to the front. Clearing the started
        // activities in between leaves only what the restart opens, which must be the splash.
        page.pause().stop();
        shadowOf(app).clearNextStartedActivities();
        page.start().resume();

        Intent opened = nextStarted(page.get(), InsideLandingActivity.class);
        assertNotNull(opened);
        InsideLandingActivity splash = Robolectric.buildActivity(InsideLandingActivity.class, opened).setup().get();
        // Half a second of idle time lets the splash act before the ad screen is looked up.
        AdsTestHelper.idle(500);
        ActivityController<? extends Activity> ad = AdsTestHelper.openAdScreen(AdActivity.class);
        assertFalse(splash.isFinishing());
        // The splash must stay open while the ad shows and finish only once the ad screen closes.
        AdsTestHelper.close(ad);
        assertTrue(splash.isFinishing());
    }
}
