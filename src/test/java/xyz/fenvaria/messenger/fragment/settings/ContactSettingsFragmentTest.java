/*
 * Tests open a conversation's contact settings the way a user does, through its contact details
 * screen. They check that each row writes its value into the stored Conversation or starts the
 * expected screen. openSettingsOf waits for the details to load before clicking through, and
 * stored reads the conversation back from DataSource after each change. Results from other
 * screens, such as the ringtone picker, are fed back through the shadow of the settings activity.
 */
package xyz.fenvaria.messenger.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public class ContactSettingsFragmentTest extends SettingsPageTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A conversation's details, then its settings, as the user opens them from the conversation. */
    private ContactSettingsFragment openSettingsOf(long conversationId) {
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent(context, ContactDetailActivity.class).putExtra("conversation_id", conversationId)).setup().get();
        TextView number = detail.findViewById(R.id.tv_contact_detail_number);
        // The details screen fills in the number later, so the settings entry is clicked only once
        // the number is shown.
        waitUntil(() -> number.getText().length() > 0);
        detail.findViewById(R.id.tv_contact_detail_settings).performClick();
        return startedPreferencePage(ContactSettingsFragment.class);
    }

    /**
     * Reads the conversation again on each call, so checks see what was saved and not an object
     * fetched earlier.
     */
    private Conversation stored(long id) {
        return DataSource.INSTANCE.getConversation(context, id);
    }

    @Test
    public void eachRowIsSavedInTheConversation() {
        long id = storeReceivedText(context, "5550100", "hello");
        // A folder named Work is created first, so the folder dialog has an entry to choose.
        ListFragment.askNewFolder(context, folders -> { });
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.et_folder_name)).setText("Work");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ContactSettingsFragment page = openSettingsOf(id);

        // Pinned, mute and archive are each turned on by one click.
        clickPreference(page, R.string.pref_contact_pinned);
        clickPreference(page, R.string.pref_contact_mute);
        clickPreference(page, R.string.pref_contact_archive);
        // LED colour list item 4 is stored as 0xFF2196F3 and shown as the hex text #FF2196F3.
        clickPreference(page, R.string.pref_contact_led_color);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        // In the folder dialog, item 1 is the first stored folder, the Work folder made above.
        clickPreference(page, R.string.pref_contact_folder);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);

        Conversation conversation = stored(id);
        assertTrue(conversation.getPinned() && conversation.getMute() && conversation.getArchive());
        assertEquals(0xFF2196F3, conversation.getLedColor());
        assertEquals("#FF2196F3", page.findPreference(page.getString(R.string.pref_contact_led_color)).getSummary());
        assertEquals(ListFragment.loadFolders(context).get(0).getId(), (long) conversation.getFolderId());

        // The ringtone row opens the system picker for a result; the URI it returns with RESULT_OK
        // is stored as a string.
        clickPreference(page, R.string.pref_contact_ringtone);
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(sound.toString(), stored(id).getRingtoneUri());
    }

    @Test
    public void theThemeAndContactsRowsOpenTheirScreens() {
        long id = storeReceivedText(context, "5550111", "hi");
        ContactSettingsFragment page = openSettingsOf(id);

        // Adding the contact asks for confirmation first; the confirmed insert carries the
        // conversation's number as the phone.
        clickPreference(page, R.string.pref_contact_add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent insert = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("5550111", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // The theme row starts the settings activity again; the intent is built into an activity
        // here so its container can be checked for the theme page with this conversation's id.
        clickPreference(page, R.string.pref_contact_theme);
        Intent theme = shadowOf(settings).getNextStartedActivity();
        settings = Robolectric.buildActivity(xyz.fenvaria.messenger.activity.SettingsActivity.class, theme).setup().get();
        androidx.fragment.app.Fragment shown = settings.getSupportFragmentManager().findFragmentById(R.id.fl_settings_container);
        assertEquals(ThemeSettingFragment.class, shown.getClass());
        assertEquals(id, shown.requireArguments().getLong("conversation_id"));
    }
}
