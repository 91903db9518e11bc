/*
 * Checks the MMS settings page: each row writes the value MmsSettings later returns, the APN rows
 * show stored values when the page opens, and the override switch depends on the write-settings
 * app-op. Two helpers drive the list dialogs behind rows. choose picks an entry and confirms it,
 * and checkedPosition reopens the dialog to read which entry is marked, so pairing them checks
 * that a stored choice comes back at the same position. Two tests deny the write-settings op
 * through the AppOps shadow before the page opens.
 */
package xyz.fenvaria.messenger.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.os.Process;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.MmsSettings;
import xyz.fenvaria.messenger.shared.data.Settings;

public class MmsConfigurationSettingFragmentTest extends SettingsPageTestCase {

    /**
     * Clicks the entry as a tap would, which marks it in the single-choice list, then presses OK
     * and idles so the save posted by the click runs before the caller asserts.
     */
    private AlertDialog choose(int rowTitle, int position) {
        clickText(rowTitle);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    /**
     * Reads the entry marked when the dialog opens, which reflects the stored value, then
     * dismisses the dialog without saving.
     */
    private int checkedPosition(int rowTitle) {
        clickText(rowTitle);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int position = dialog.getListView().getCheckedItemPosition();
        dialog.dismiss();
        return position;
    }

    @Test
    public void generalRowsAndTheApnOverrideStoreWhatMmsSettingsReads() {
        openPage(R.string.settings_mms, MmsConfigurationSettingFragment.class);

        clickText(R.string.use_group_mms);
        assertFalse(MmsSettings.INSTANCE.getGroupMMS());
        clickText(R.string.auto_save_media);
        assertTrue(MmsSettings.INSTANCE.getAutoSaveMedia());
        // The sixth size entry is expected to store 2000 KB, held as bytes (2000 × 1024 =
        // 2,048,000).
        choose(R.string.max_mms_size, 5);
        assertEquals(2000L * 1024L, MmsSettings.INSTANCE.getMaxImageSize());
        // The first send-as-MMS entry is expected to store -1 as the message count.
        choose(R.string.send_as_mms, 0);
        assertEquals(-1, MmsSettings.INSTANCE.getNumberOfMessagesBeforeMms());

        // The dialog count is taken before the MMSC row is tapped, because while the APN override
        // is off that tap must show no new dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        clickText(R.string.mmsc_url);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        clickText(R.string.override_system_apn);
        assertTrue(MmsSettings.INSTANCE.getOverrideSystemAPN());
        clickText(R.string.mmsc_url);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("http://mms.example.net");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://mms.example.net", MmsSettings.INSTANCE.getMmscUrl());
    }

    @Test
    public void theApnRowsShowTheirStoredValuesWhenThePageOpens() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Six APN keys with sample values are written into Settings before the page is built, so
        // the rows can only show them by reading what is stored.
        String[][] stored = {{app.getString(R.string.pref_mmsc_url), "http://mms.example.net"},
                {app.getString(R.string.pref_mms_proxy), "10.0.0.9"}, {app.getString(R.string.pref_mms_port), "8080"},
                {app.getString(R.string.pref_user_agent), "TestAgent/1.0"},
                {app.getString(R.string.pref_user_agent_profile_url), "http://ua.example.net/p.xml"},
                {app.getString(R.string.pref_user_agent_profile_tag), "x-test-profile"}};
        for (String[] value : stored) {
            Settings.INSTANCE.setValue(app, value[0], value[1]);
        }
        openPage(R.string.settings_mms, MmsConfigurationSettingFragment.class);
        for (String[] value : stored) {
            // findText throws an AssertionError when no view in the window shows the text, so each
            // stored value must appear on the page.
            findText(settings.getWindow().getDecorView(), value[1]);
        }
    }

    @Test
    public void sizeAndConvertDialogsPreselectTheStoredChoice() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        openPage(R.string.settings_mms, MmsConfigurationSettingFragment.class);
        // Positions 0, 4 and 8 are each chosen and then read back; a mismatch means the dialog
        // marks a different entry than the one stored.
        for (int position : new int[]{0, 4, 8}) {
            choose(R.string.max_mms_size, position);
            assertEquals(position, checkedPosition(R.string.max_mms_size));
        }
        for (int position : new int[]{0, 2}) {
            choose(R.string.send_as_mms, position);
            assertEquals(position, checkedPosition(R.string.send_as_mms));
        }
        // Without the write-settings permission the override goes back off when the page resumes.
        clickText(R.string.override_system_apn);
        // Calls onResume on the fragment in the container directly, instead of pausing and
        // resuming the activity, so the page's resume check runs while the op is still denied.
        settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container).onResume();
        assertFalse(MmsSettings.INSTANCE.getOverrideSystemAPN());
    }

    @Test
    public void theApnOverrideWithoutWriteSettingsAsksAndOkOpensTheSystemScreen() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        openPage(R.string.settings_mms, MmsConfigurationSettingFragment.class);
        // With the op denied, tapping the switch is expected to show a dialog; its OK button
        // should open the system write-settings screen.
        clickText(R.string.override_system_apn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                shadowOf(settings).getNextStartedActivity().getAction());
    }
}
