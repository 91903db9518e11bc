/*
 * Checks how Settings and MmsSettings turn stored preference strings into typed values: a duration
 * label becomes milliseconds, a digit string is parsed as a number, and a size key becomes bytes.
 * Each value is written with Settings.setValue under the preference key resolved from a string
 * resource, then read back through the getters. The second test reads the defaults before anything
 * is stored, and again after strings that match no label and are not numbers.
 */
package xyz.fenvaria.messenger.shared.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.AppTestCase;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.pojo.VibratePattern;

public class SettingsTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolves the resource id to its key text before storing, since setValue is given the key
     * string, not the id.
     */
    private void store(int key, String value) {
        Settings.INSTANCE.setValue(app, app.getString(key), value);
    }

    @Test
    public void labelsAndNumbersAreReadAsTheValuesTheyStandFor() {
        store(R.string.pref_delayed_sending, app.getString(R.string.thirty_seconds));
        assertEquals(30_000L, Settings.INSTANCE.getDelayedSendingTimeout());
        store(R.string.pref_repeat_notifications, app.getString(R.string.repeat_hour));
        assertEquals(3_600_000L, Settings.INSTANCE.getRepeatNotifications());
        // A plain number is taken as milliseconds as it stands, unlike the label form two lines
        // above.
        store(R.string.pref_repeat_notifications, "120000");
        assertEquals(120_000L, Settings.INSTANCE.getRepeatNotifications());
        store(R.string.pref_vibrate, app.getString(R.string.vibrate_one_long));
        assertEquals(VibratePattern.ONE_LONG, Settings.INSTANCE.getVibrate());
        store(R.string.pref_mms_size, "300_kb");
        assertEquals(300L * 1024L, MmsSettings.INSTANCE.getMaxImageSize());
        // "5_mb" maps to 5000 KiB rather than 5 × 1024 KiB, so the expected value is 5000 × 1024 =
        // 5,120,000 bytes.
        store(R.string.pref_mms_size, "5_mb");
        assertEquals(5000L * 1024L, MmsSettings.INSTANCE.getMaxImageSize());
        store(R.string.pref_convert_to_mms, "4");
        assertEquals(4, MmsSettings.INSTANCE.getNumberOfMessagesBeforeMms());
    }

    @Test
    public void unknownOrMissingValuesFallBackToTheDefaults() {
        // Nothing has been stored yet in this test, so each of these four values is the getter's
        // built-in default.
        assertEquals(-1L, Settings.INSTANCE.getRepeatNotifications());
        assertEquals(VibratePattern.DEFAULT, Settings.INSTANCE.getVibrate());
        assertEquals(300L * 1024L, MmsSettings.INSTANCE.getMaxImageSize());
        assertEquals(3, MmsSettings.INSTANCE.getNumberOfMessagesBeforeMms());
        // These three strings match no known label and are not numbers, so each getter must stay
        // on its default rather than fail.
        store(R.string.pref_vibrate, "buzz");
        store(R.string.pref_repeat_notifications, "sometimes");
        store(R.string.pref_mms_size, "big");
        assertEquals(VibratePattern.DEFAULT, Settings.INSTANCE.getVibrate());
        assertEquals(-1L, Settings.INSTANCE.getRepeatNotifications());
        assertEquals(300L * 1024L, MmsSettings.INSTANCE.getMaxImageSize());
    }
}
