/*
 * Drives the chat settings page and checks that the signature, delayed-sending and send-sound rows
 * store values in the form Settings.INSTANCE hands to its readers, and that the page shows the new
 * values.
 */
package xyz.fenvaria.messenger.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;

public class ChatSettingsFragmentTest extends SettingsPageTestCase {

    @Test
    public void signatureDelayAndSoundAreStoredAsTheirReadersReadThem() {
        openPage(R.string.settings_chat, ChatSettingsFragment.class);

        clickText(R.string.signature);
        // The text typed into the dialog's edit_text is stored only once the positive button is
        // clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Sent from my phone");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Sent from my phone", Settings.INSTANCE.getSignature());
        findText(settings.getWindow().getDecorView(), "Sent from my phone");

        clickText(R.string.delayed_sending);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // List item 3 of the delay dialog is stored as 5000 ms and shown as the five_seconds text.
        dialog.getListView().performItemClick(null, 3, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(5000L, Settings.INSTANCE.getDelayedSendingTimeout());
        findText(settings.getWindow().getDecorView(), settings.getString(R.string.five_seconds));

        // The send sound starts on, so one click turns it off.
        clickText(R.string.send_sound_effects);
        assertFalse(Settings.INSTANCE.getSupportSendSoundEffect());
    }
}
