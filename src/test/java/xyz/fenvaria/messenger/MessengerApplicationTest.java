package xyz.fenvaria.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.internal.e_2;
import com.velvotra.director.AdDirector;
import com.welvelix.messageone.feature.main.AppMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import remoteconfig.AppSettings;
import update.UpdateManager;

public class MessengerApplicationTest extends AppTestCase {
    @Test
    public void creationSetsTheCoreUpAndRunsTheDelegates() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(AppMainActivity.class, e_2.g.getCallback().getMainPageClass());
        // CommonAppDelegate and AdsAppDelegate ran at creation, the ads setup again once remote config was ready.
        assertSame(app, UpdateManager.getInstance().context);
        assertSame(app, AdDirector.application);
        assertTrue(AdDirector.isInitialized);
        // Config is ready at once; its version stays 0 until the fetch has completed on the main thread.
        assertTrue(AppSettings.getInstance().ready);
        assertEquals("0", AppSettings.getInstance().getConfigVersion());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", AppSettings.getInstance().getConfigVersion());
    }
}
