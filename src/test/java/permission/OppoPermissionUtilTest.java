/*
 * Checks OppoPermissionUtil in two ways: which ROM version strings mark the device as supported,
 * and which screens and statuses it gives for permission types 1, 2 and 7.
 */
package permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.welvelix.social.main.ui.activity.SocialTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemProperties;

import permissionmodel.PermissionRequest;

public class OppoPermissionUtilTest extends SocialTestCase {
    @Test
    public void romsNewerThanColorOs3AreSupportedAndAShortVersionCountsAsNewer() {
        // Each entry pairs with supported at the same index. V3.0.0, V2.1 and an empty value are
        // unsupported, while V3.0 is supported even though V3.0.0 is not.
        String[] versions = {"V3.0.0", "V2.1", "", "V3.0.1", "V3.2", "V5.2", "V3.0"};
        boolean[] supported = {false, false, false, true, true, true, true};
        for (int i = 0; i < versions.length; i++) {
            ShadowSystemProperties.override("ro.build.version.opporom", versions[i]);
            // Uses a new helper for each version because isSupportedRom is read from an instance
            // made after the override. The version string is the failure message.
            assertEquals(versions[i], supported[i], new OppoPermissionUtil().isSupportedRom);
        }
    }

    @Test
    public void autoStartOpensThePhoneManagerAndOverlayFollowsTheSystem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        installApp(activity, "com.coloros.phonemanager", "Phone Manager");
        OppoPermissionUtil util = new OppoPermissionUtil();
        util.openPermissionSetting(activity, new PermissionRequest(2));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Type 2 goes to the installed phone manager, chosen by package name.
        assertEquals("com.coloros.phonemanager", opened.getPackage());

        util.openPermissionSetting(activity, new PermissionRequest(1));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(false);
        // Type 1's status follows canDrawOverlays and is 1 only while drawing over other apps is
        // allowed. Type 7 reports -1.
        assertFalse(util.getPermissionStatus(activity, 1) == 1);
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(util.getPermissionStatus(activity, 1) == 1);
        assertEquals(-1, util.getPermissionStatus(activity, 7));
    }
}
