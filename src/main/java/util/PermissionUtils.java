package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Locale;

/**
 * Small device and package helpers: declared permissions, layout direction and margins, the
 * status bar colour, VPN and region checks, installed packages, and the store's subscription page.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /** What is known about an installed package. */
    public static final class PackageResult {
        public final String packageName;
        public final String versionName;
        public final int versionCode;

        PackageResult(String packageName, String versionName, int versionCode) {
            this.packageName = packageName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }
    }

    /** True when the app's manifest asks for the permission. */
    public static boolean isPermissionDeclared(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return false;
            }
            for (String requested : info.requestedPermissions) {
                if (permission.equals(requested)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // own package: always found
        }
        return false;
    }

    /** True when the app cannot ask for the permission because its manifest does not declare it. */
    public static boolean isPermissionDenied(Activity activity, String permission) {
        return !isPermissionDeclared(activity, permission);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static void setStatusBarColor(Window window, int color) {
        if (window != null) {
            window.setStatusBarColor(color);
        }
    }

    /** True while the active network goes through a VPN. */
    public static boolean isVpnConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * The user's country as an upper-case ISO code: from the SIM, else the mobile network, else
     * the device locale.
     */
    public static String getRegion(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String region = null;
        if (telephony != null) {
            region = telephony.getSimCountryIso();
            if (TextUtils.isEmpty(region)) {
                region = telephony.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return region == null ? "" : region.toUpperCase(Locale.US);
    }

    /** The installed package with this name, null when it is not installed. */
    @SuppressWarnings("deprecation")
    public static PackageResult findPackage(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return new PackageResult(info.packageName, info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Opens the store's page where the user manages this app's subscription. */
    public static void request(Activity activity) {
        Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?package="
                + activity.getPackageName());
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no store or browser on the device
        }
    }
}
