/*
 * Checks the screens SamsungPermissionUtil opens. Type 9 starts the guide dialog and then the
 * installed accessibility services page. Type 3 starts two activities, the second being this app's
 * details page. The type 9 guide intent then launches the guide activity, whose message names the
 * app and which closes by itself.
 */
package permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import permissionmodel.PermissionRequest;
import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;

public class SamsungPermissionUtilTest extends AppTestCase {
    @Test
    public void accessibilityOpensTheInstalledServicesWithItsGuideAndSleepingAppsTheAppDetails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SamsungPermissionUtil util = new SamsungPermissionUtil();
        util.openPermissionSetting(activity, new PermissionRequest(9));
        // Kept so the guide activity can be launched later with the same extras.
        Intent guideIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonGuideDialogActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertEquals("com.android.settings.Settings$AccessibilityInstalledServiceActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        util.openPermissionSetting(activity, new PermissionRequest(3));
        // The first activity that type 3 starts is not checked; only the app details intent after
        // it is.
        shadowOf(activity).getNextStartedActivity();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details page is picked by the data URI, whose scheme-specific part is this app's
        // package name.
        assertEquals(activity.getPackageName(), details.getData().getSchemeSpecificPart());

        CommonGuideDialogActivity guide = Robolectric.buildActivity(CommonGuideDialogActivity.class, guideIntent).setup().get();
        assertEquals(guide.getString(R.string.guide_message_accessibility, guide.getString(R.string.app_name)),
                ((TextView) guide.findViewById(R.id.tv_guide_message)).getText().toString());
        // Once three seconds of main-looper time pass, the guide has finished without any user
        // action.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(guide.isFinishing());
    }
}
