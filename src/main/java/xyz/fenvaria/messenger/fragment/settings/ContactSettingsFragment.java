/*
 * Shows one conversation's settings and writes each change back to its stored record. onCreate
 * loads the conversation whose id is in the arguments, fills the switches and the LED colour from
 * it, and gives each row a listener. Each static handler changes one field of mConversation and
 * then calls save(), which writes the conversation through DataSource. The folder and contact rows
 * open dialogs first, and a folder choice also posts a SignalEvent on the event bus.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.provider.ContactsContract;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.background.events.SignalEvent;
import app.listeners2.ActionDialogClickListener;
import app.preferences.ColorPreferenceClickListener;
import app.preferences.ContactPreferenceChangeListener;
import app.preferences.ContactSettingPreferenceChangeListener;
import app.preferences.FolderPreferenceClickListener;
import app.preferences.MmsContactPreferenceChangeListener;
import app.preferences.MorePreferenceClickListener;
import app.preferences.PreferenceChangeDispatcher;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.SettingsActivity;
import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Folder;
import xyz.fenvaria.messenger.view.ColorPreference;

/**
 * One conversation's settings: pinned, muted, archived, its ringtone, LED colour and folder, its
 * theme page, and adding its number to the contacts. Each change is saved in the conversation.
 */
public class ContactSettingsFragment extends MaterialPreferenceFragment {

    private static final String ARG_CONVERSATION_ID = "conversation_id";

    /**
     * Loaded once in onCreate and changed in place by each handler before save() writes it.
     */
    private Conversation mConversation;

    /**
     * Builds the arguments that onCreate reads the conversation id from; they must be set on the
     * fragment before it is created, because onCreate reads them unchecked.
     */
    public static Bundle arguments(long conversationId) {
        Bundle args = new Bundle();
        args.putLong(ARG_CONVERSATION_ID, conversationId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.contact_settings);
        mConversation = DataSource.INSTANCE.getConversation(getActivity(), getArguments().getLong(ARG_CONVERSATION_ID));
        // With no conversation for that id, the screen closes and the rows get no listeners, so no
        // handler runs with a null conversation.
        if (mConversation == null) {
            getActivity().finish();
            return;
        }
        ((SwitchPreference) find(R.string.pref_contact_pinned)).setChecked(mConversation.getPinned());
        ((SwitchPreference) find(R.string.pref_contact_mute)).setChecked(mConversation.getMute());
        ((SwitchPreference) find(R.string.pref_contact_archive)).setChecked(mConversation.getArchive());
        ((ColorPreference) find(R.string.pref_contact_led_color)).setColor(mConversation.getLedColor());
        find(R.string.pref_contact_pinned).setOnPreferenceChangeListener(new PreferenceChangeDispatcher(this, 1));
        find(R.string.pref_contact_mute).setOnPreferenceChangeListener(new ContactPreferenceChangeListener(this, 0));
        find(R.string.pref_contact_archive).setOnPreferenceChangeListener(new MmsContactPreferenceChangeListener(this, 0));
        find(R.string.pref_contact_ringtone).setOnPreferenceChangeListener(new ContactSettingPreferenceChangeListener(this, 1));
        find(R.string.pref_contact_led_color).setOnPreferenceChangeListener(new ContactSettingPreferenceChangeListener(this, 0));
        find(R.string.pref_contact_theme).setOnPreferenceClickListener(new ColorPreferenceClickListener(this, 0));
        find(R.string.pref_contact_folder).setOnPreferenceClickListener(new FolderPreferenceClickListener(this, 0));
        find(R.string.pref_contact_add).setOnPreferenceClickListener(new MorePreferenceClickListener(this, 0));
    }

    private Preference find(int keyRes) {
        return findPreference(getString(keyRes));
    }

    /**
     * Returns true so each change handler can return its result directly, which lets the row
     * accept and show the new value.
     */
    private boolean save() {
        DataSource.INSTANCE.updateConversationSettings(getActivity(), mConversation);
        return true;
    }

    /** Pinned conversations head the list. */
    public static boolean onSettingChange(ContactSettingsFragment fragment, Preference preference, Object value) {
        // The switch passes its new state as a Boolean; mute and archive below work the same way
        // on their own fields.
        fragment.mConversation.setPinned((Boolean) value);
        return fragment.save();
    }

    public static boolean onOptionChange(ContactSettingsFragment fragment, Preference preference, Object value) {
        fragment.mConversation.setMute((Boolean) value);
        return fragment.save();
    }

    /** Archived conversations leave the recent ones. */
    public static boolean onValueChange(ContactSettingsFragment fragment, Preference preference, Object value) {
        fragment.mConversation.setArchive((Boolean) value);
        return fragment.save();
    }

    /** The ringtone picker hands over the picked sound's uri, "" for silence. */
    public static boolean onFieldChange(ContactSettingsFragment fragment, Preference preference, Object value) {
        fragment.mConversation.setRingtoneUri((String) value);
        return fragment.save();
    }

    public static boolean onEntryChange(ContactSettingsFragment fragment, Preference preference, Object value) {
        // The colour row passes the picked colour as an Integer, which is stored as the
        // conversation's LED colour.
        fragment.mConversation.setLedColor((Integer) value);
        return fragment.save();
    }

    /** The theme row opens the theme page of this conversation. */
    public static boolean onOptionClick(ContactSettingsFragment fragment, Preference preference) {
        // ThemeSettingFragment builds the arguments for this conversation's id, and startPage
        // opens the page by class name with those arguments.
        SettingsActivity.startPage(fragment.getActivity(), ThemeSettingFragment.class.getName(),
                ThemeSettingFragment.Companion.newInstance(fragment.mConversation.getId()).getArguments());
        return true;
    }

    /** The folder row lists "no folder" and the folders; the one picked holds the conversation. */
    public static boolean onEntryClick(ContactSettingsFragment fragment, Preference preference) {
        List<Folder> folders = ListFragment.loadFolders(fragment.getActivity());
        // Entry 0 is "no folder", so folder i sits at entry i + 1; the checked entry stays 0 when
        // the conversation has no folder or its folder is not in the list.
        String[] names = new String[folders.size() + 1];
        names[0] = fragment.getString(R.string.contact_setting_no_folder);
        int checked = 0;
        for (int i = 0; i < folders.size(); i++) {
            names[i + 1] = folders.get(i).getName();
            // Example: with folders whose ids are 7 and 9 and a conversation in folder 9, entry 2
            // starts checked.
            Long folderId = fragment.mConversation.getFolderId();
            if (folderId != null && folderId == folders.get(i).getId()) {
                checked = i + 1;
            }
        }
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(preference.getTitle())
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    // The pick maps back by the same offset: which 0 clears the folder, and which
                    // 2 stores the id of folders.get(1).
                    fragment.mConversation.setFolderId(which == 0 ? null : folders.get(which - 1).getId());
                    fragment.save();
                    // The event is posted after save(), so the stored conversation already has the
                    // new folder when it goes out.
                    EventBus.getDefault().post(new SignalEvent());
                    dialog.dismiss();
                })
                .show();
        return true;
    }

    /** The contacts row asks before opening the contacts app with the conversation's number. */
    public static boolean onSettingClick(ContactSettingsFragment fragment, Preference preference) {
        // The insert intent passes the conversation's phone numbers to the new-contact form of the
        // contacts app.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                .putExtra(ContactsContract.Intents.Insert.PHONE, fragment.mConversation.getPhoneNumbers());
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage(fragment.getString(R.string.contact_setting_add_confirm, fragment.mConversation.getPhoneNumbers()))
                // Kind 1 of the action listener routes OK to onIntentActionClick.
                .setPositiveButton(R.string.ok, new ActionDialogClickListener(fragment, intent, 1))
                .setNegativeButton(R.string.cancel, null)
                .show();
        return true;
    }

    /**
     * Starts the insert intent built in onSettingClick, once the user has confirmed with OK.
     */
    public static void onIntentActionClick(ContactSettingsFragment fragment, Intent intent, DialogInterface dialog, int which) {
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No contacts app: nothing opens.
        }
    }
}
