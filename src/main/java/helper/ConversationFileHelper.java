package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import prefs.ConfigPreferences;
import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * Reads and writes the app's own values in the "app_config" preferences. The screens that show
 * the rate, battery, floating-window and Pro promotion prompts, and the backup screen, write their
 * counters and times there themselves under the keys read here.
 */
public final class ConversationFileHelper {
    private static final ConfigPreferences PREFS = new ConfigPreferences("app_config");

    private ConversationFileHelper() {
    }

    private static long getLong(Context context, String key) {
        return PREFS.getLong(context, key, 0L);
    }

    private static String getString(Context context, String key) {
        return PREFS.getString(context, key, null);
    }

    private static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = PREFS.edit(context);
        if (editor != null) {
            editor.putString(key, value).apply();
        }
    }

    /** When the app was first installed on this device. */
    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /** When the Pro promotion page was last shown; 0 if never. */
    public static long getLastPromotionTime(Context context) {
        return getLong(context, "show_pro_promotion_page_latest_time");
    }

    /** How many times the Pro promotion page was shown. */
    public static long getPromotionShowCount(Context context) {
        return getLong(context, "show_pro_promotion_page_count");
    }

    /** When the last backup finished; 0 if never. */
    public static long getLatestBackupTimestamp(Context context) {
        return getLong(context, "latest_backup_timestamp");
    }

    public static long getRequestRateDialogTimes(Context context) {
        return getLong(context, "request_rate_dialog_times");
    }

    public static long getRequestBatteryDialogTimes(Context context) {
        return getLong(context, "request_battery_dialog_times");
    }

    public static long getShowRequestFloatingDialogTimes(Context context) {
        return getLong(context, "show_request_floating_dialog_times");
    }

    public static long getShowRequestFloatingDialogTimestamp(Context context) {
        return getLong(context, "show_request_floating_dialog_timestamp");
    }

    public static String getSavedBackgroundImagePath(Context context) {
        return getString(context, "saved_background_image_path");
    }

    public static void setSavedBackgroundImagePath(Context context, String path) {
        putString(context, "saved_background_image_path", path);
    }

    public static String getSecurityEmail(Context context) {
        return getString(context, "security_email");
    }

    public static void setSecurityEmail(Context context, String email) {
        putString(context, "security_email", email);
    }

    /** The security question as SecurityQuestionInfo's JSON text; null or empty when unset. */
    public static String getSecurityQuestionInfo(Context context) {
        return getString(context, "security_question_info");
    }

    public static void setSecurityQuestionInfo(Context context, String json) {
        putString(context, "security_question_info", json);
    }

    /**
     * Applies a navigation-color setting just stored; with forceUpdate the settings are bound
     * again, so the next reads see it.
     */
    public static void updateNavigationColor(Context context, boolean forceUpdate) {
        if (forceUpdate) {
            Settings.INSTANCE.forceUpdate(context);
        }
    }

    /**
     * Applies an MMS setting just stored; with forceUpdate the settings are bound again, so the
     * next reads see it.
     */
    public static void updateMmsFiles(Context context, boolean forceUpdate) {
        if (forceUpdate) {
            Settings.INSTANCE.forceUpdate(context);
        }
    }
}
