/*
 * Checks the private-box settings page. Its switch and two text rows store what Settings returns,
 * and the hide-entrance dialog sets the AppConfig flag. The password row starts the passcode
 * screen in setup mode, and the contacts row opens a page where a typed number becomes a stored
 * private contact. enter fills the number field of the latest androidx dialog and confirms it; the
 * rename, notification-text and add-contact steps all use it.
 */
package xyz.fenvaria.messenger.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import appconfig.AppConfig;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.PasscodeLockActivity;
import xyz.fenvaria.messenger.fragment.PrivateContactListFragment;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.Settings;

public class PrivateSettingFragmentTest extends SettingsPageTestCase {

    private void enter(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_number)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void rowsStoreThePrivateBoxSettingsAndOpenItsPages() {
        openPage(R.string.settings_private, PrivateSettingFragment.class);

        // Private notifications are expected to start on, so one tap turns them off.
        clickText(R.string.turn_on_notification);
        assertFalse(Settings.INSTANCE.getPrivateNotification());
        clickText(R.string.rename);
        enter("Vault");
        assertEquals("Vault", Settings.INSTANCE.getPrivateTitleName());
        clickText(R.string.private_customize_notification_content);
        enter("New message");
        assertEquals("New message", Settings.INSTANCE.getPrivateCustomiseNotification());

        clickText(R.string.text_hide_entrance);
        Dialog hide = ShadowDialog.getLatestDialog();
        // The container inside the dialog is clicked directly, because the dialog has its own
        // window and clickText only searches the settings window.
        hide.findViewById(R.id.rl_setting_container).performClick();
        assertTrue(AppConfig.INSTANCE.isPrivateEntranceHidden(settings));

        clickText(R.string.set_password);
        Intent passcode = shadowOf(settings).getNextStartedActivity();
        assertEquals(PasscodeLockActivity.class.getName(), passcode.getComponent().getClassName());
        assertEquals(PasscodeLockActivity.LockActionType.Setup, passcode.getSerializableExtra("type"));

        hide.dismiss();
        idle();
        clickText(R.string.private_contact);
        Fragment contacts = settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container);
        assertTrue(contacts instanceof PrivateContactListFragment);

        contacts.requireView().findViewById(R.id.tv_list_page_action).performClick();
        idle();
        AlertDialog ways = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entry 2 of the list is expected to lead to the number dialog that enter fills.
        ways.getListView().performItemClick(null, 2, 2);
        idle();
        enter("5550100");
        // The contact is polled for with idleUntil, given 1000, until the list holds exactly one
        // entry, which is then read.
        assertTrue(idleUntil(() -> DataSource.INSTANCE.getPrivateAsList(settings).size() == 1, 1000));
        assertEquals("5550100", DataSource.INSTANCE.getPrivateAsList(settings).get(0).getPhoneNumber());
    }
}
