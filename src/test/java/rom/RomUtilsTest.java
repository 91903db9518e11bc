/*
 * Checks that RomUtils picks a permission helper from the manufacturer Build reports. vivo and
 * iQOO both get GenericPermissionUtil, OPPO and samsung each get their own helper, and Google, a
 * maker outside these, gets SimplePermissionUtil.
 */
package rom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import permission.GenericPermissionUtil;
import permission.OppoPermissionUtil;
import permission.SamsungPermissionUtil;
import permission.SimplePermissionUtil;
import xyz.fenvaria.messenger.AppTestCase;

public class RomUtilsTest extends AppTestCase {
    @Test
    public void eachPhoneMakerGetsItsPermissionHelper() {
        String[] makers = {"vivo", "iQOO", "OPPO", "samsung", "Google"};
        Class<?>[] helpers = {GenericPermissionUtil.class, GenericPermissionUtil.class, OppoPermissionUtil.class,
                SamsungPermissionUtil.class, SimplePermissionUtil.class};
        for (int i = 0; i < makers.length; i++) {
            ShadowBuild.setManufacturer(makers[i]);
            // The maker is the failure message, so it names the row that failed.
            assertEquals(makers[i], helpers[i], RomUtils.getPermissionUtil().getClass());
        }
    }
}
