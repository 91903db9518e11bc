/*
 * Picks a permission helper from the device manufacturer that Build.MANUFACTURER reports, and
 * builds a new helper object on each call.
 */
package rom;

import android.os.Build;

import java.util.Locale;

import logging.Logger3;
import permission.GenericPermissionUtil;
import permission.OppoPermissionUtil;
import permission.SamsungPermissionUtil;
import permission.SimplePermissionUtil;
import permissioncore.PermissionUtil;

/** The phone maker's system: which permission helper knows its settings screens. */
public final class RomUtils {
    public static final Logger3 LOG = Logger3.forClass(RomUtils.class);

    private RomUtils() {
    }

    public static PermissionUtil getPermissionUtil() {
        // A null manufacturer becomes the empty string and so falls to the default case. Locale.US
        // keeps the lowercasing independent of the device language, so "Samsung" and "SAMSUNG"
        // both match.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        switch (maker) {
            case "vivo":
            case "iqoo":
                return new GenericPermissionUtil();
            case "oppo":
                return new OppoPermissionUtil();
            case "samsung":
                return new SamsungPermissionUtil();
            default:
                return new SimplePermissionUtil();
        }
    }
}
