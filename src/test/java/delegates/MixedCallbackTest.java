/*
 * Registers an ads listener and puts a MixedCallback in the lifecycle tracker, then starts the
 * social main page and checks that the listener was told of it. AdsManager and the tracker are
 * singletons shared by later tests, so the finally block removes the listener and puts the old
 * callback back.
 */
package delegates;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velvotra.core.AdsManager;
import com.velvotra.core.AppLifecycleTracker;
import com.welvelix.social.main.ui.activity.SocialMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.AppTestCase;

public class MixedCallbackTest extends AppTestCase {
    @Test
    public void theAdsListenersHearOfEachActivityThatComesToTheFront() {
        AdsManager ads = AdsManager.getInstance();
        List<Activity> told = new ArrayList<>();
        AdsManager.AdsListener listener = new AdsManager.AdsListener() {
            @Override
            public void onActivityChanged(Activity activity) {
                told.add(activity);
            }
        };
        AppLifecycleTracker tracker = AppLifecycleTracker.get();
        // Kept so the finally block can restore the callback the other tests expect.
        AppLifecycleTracker.Callback before = tracker.callback;
        ads.addListener(listener);
        // As AdsAppDelegate wires the tracker once the ad mediation is set up.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
        tracker.callback = new MixedCallback(ads, 0);
        try {
            Activity page = Robolectric.buildActivity(SocialMainActivity.class).setup().get();
            // Only the latest notification counts. An empty list makes get(-1) throw, so the test
            // fails.
            assertEquals(page, told.get(told.size() - 1));
        } finally {
            ads.unitIds.listeners.remove(listener);
            tracker.callback = before;
        }
    }
}
