package permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import permissionmodel.PermissionRequest;
import xyz.fenvaria.messenger.AppTestCase;

public class SamsungPermissionUtilTest extends AppTestCase {
    @Test
    public void accessibilityOpensTheInstalledServicesWithItsGuideAndSleepingAppsTheAppDetails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SamsungPermissionUtil util = new SamsungPermissionUtil();
        util.openPermissionSetting(activity, new PermissionRequest(9));
        assertEquals(CommonGuideDialogActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("com.android.settings.Settings$AccessibilityInstalledServiceActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        util.openPermissionSetting(activity, new PermissionRequest(3));
        shadowOf(activity).getNextStartedActivity();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(activity.getPackageName(), details.getData().getSchemeSpecificPart());
    }
}
