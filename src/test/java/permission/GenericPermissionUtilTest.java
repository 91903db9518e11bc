/*
 * Checks GenericPermissionUtil with the "com.iqoo.secure" app installed. Type 6 is listed as
 * supported, type 1 reports status -1, and a type 1 request starts the guide dialog and then an
 * activity in that package.
 */
package permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.social.main.ui.activity.SocialTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import permissionmodel.PermissionRequest;

public class GenericPermissionUtilTest extends SocialTestCase {
    @Test
    public void vivoOverlayOpensTheIqooSecureAppWithItsGuideAndTheRomTypesAreUnknown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        installApp(activity, "com.iqoo.secure", "i Manager");
        GenericPermissionUtil util = new GenericPermissionUtil();
        assertTrue(util.getSupportedPermissionTypes().contains(6));
        assertEquals(-1, util.getPermissionStatus(activity, 1));
        util.openPermissionSetting(activity, new PermissionRequest(1));
        // getNextStartedActivity removes the intent it returns, so this call gives the guide and
        // the next call gives the screen started after it.
        assertEquals(CommonGuideDialogActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("com.iqoo.secure", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
