package xyz.fenvaria.messenger.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import appconfig.AppConfig;
import xyz.fenvaria.messenger.AppTestCase;

public class InsideLandingActivityTest extends AppTestCase {
    @Test
    public void backToFrontSplashClosesWhenNoAppOpenAdIsReady() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.INSTANCE.setMainPageEnterCount(app, 3);
        InsideLandingActivity splash = Robolectric.buildActivity(InsideLandingActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
