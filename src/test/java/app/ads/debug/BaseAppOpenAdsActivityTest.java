/*
 * Checks that a launcher start of the splash screen for a returning user shows the app-open ad and
 * keeps the splash alive while the ad is up. Once the ad closes, the splash finishes and the main
 * page starts.
 */
package app.ads.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.StandInLoads;
import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appconfig.AppConfig;
import xyz.fenvaria.messenger.AdsTestHelper;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.activity.LandingActivity;

public class BaseAppOpenAdsActivityTest extends AppTestCase {
    @Test
    public void splashShowsTheAppOpenAdToAReturningUserThenTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        StandInLoads.fill = true;
        // An enter count of 1 is what makes this user a returning one here.
        AppConfig.INSTANCE.setMainPageEnterCount(app, 1);

        LandingActivity splash = Robolectric.buildActivity(LandingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AdsTestHelper.idle(1000);
        ActivityController<? extends Activity> ad = AdsTestHelper.openAdScreen(AdActivity.class);
        // The splash must stay open while the ad screen is up.
        assertFalse(splash.isFinishing());
        AdsTestHelper.close(ad);

        assertTrue(splash.isFinishing());
        // Read only after the close: the main page is the activity started once the ad is gone.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
