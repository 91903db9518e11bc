/*
 * Checks the more-features screen and the experiments screen behind it, both framework preference
 * pages, each running in a SettingsActivity started by the screen before it. openMore opens
 * settings, taps the row and builds the started activity. The experiments test builds the next
 * started activity the same way, which replaces the shared settings field. Rows are tapped through
 * clickPreference so that the page's own list click handling runs.
 */
package xyz.fenvaria.messenger.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme;

public class MoreFeatureSettingsFragmentTest extends SettingsPageTestCase {

    /**
     * Returns the preference page of the SettingsActivity that the more-features row starts, not
     * the settings list itself.
     */
    private MoreFeatureSettingsFragment openMore() {
        openSettings();
        clickText(R.string.more_features);
        return startedPreferencePage(MoreFeatureSettingsFragment.class);
    }

    @Test
    public void switchesAndTheDisplayDialogStoreWhatSettingsReads() {
        MoreFeatureSettingsFragment page = openMore();
        // Heads-up is expected to start on, so one tap turns it off.
        assertTrue(Settings.INSTANCE.getHeadsUp());
        clickPreference(page, R.string.pref_heads_up);
        assertFalse(Settings.INSTANCE.getHeadsUp());
        clickPreference(page, R.string.pref_auto_active_driving_mode);
        assertTrue(Settings.INSTANCE.isAutoActiveDrivingModeEnabled());

        clickPreference(page, R.string.pref_more_display);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.sp_more_theme)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.sp_more_font_size)).setSelection(0);
        // Theme index 2 is expected to store ALWAYS_DARK and font-size index 0 to store 14; OK
        // saves both, and idling lets the save run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(BaseTheme.ALWAYS_DARK, Settings.INSTANCE.getBaseTheme());
        assertEquals(14, Settings.INSTANCE.getLargeFont());

        // The dialog opens on what is stored.
        clickPreference(page, R.string.pref_more_display);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, ((Spinner) dialog.findViewById(R.id.sp_more_theme)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) dialog.findViewById(R.id.sp_more_font_size)).getSelectedItemPosition());
    }

    @Test
    public void experimentsStoreTheAccountServerAndRefuseABlankOne() {
        clickPreference(openMore(), R.string.pref_more_experiments);
        OpenSourceExperimentsFragment page = startedPreferencePage(OpenSourceExperimentsFragment.class);
        // A valid URL is entered first, then a string of two spaces; the asserts below expect the
        // blank entry to be refused, leaving both the stored URL and the row's summary on the
        // first value.
        for (String typed : new String[]{"https://accounts.example.org", "  "}) {
            clickPreference(page, R.string.pref_account_server);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((android.widget.EditText) dialog.findViewById(android.R.id.edit)).setText(typed);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals("https://accounts.example.org", Settings.INSTANCE.getAccountServerUrl());
        assertEquals("https://accounts.example.org", page.findPreference(page.getString(R.string.pref_account_server)).getSummary());

        clickPreference(page, R.string.pref_experiments_feedback);
        assertEquals(android.content.Intent.ACTION_SENDTO,
                org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity().getAction());
    }
}
