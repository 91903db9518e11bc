package xyz.fenvaria.messenger.fragment.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.EditText;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import app.preferences.PreferenceChangeDispatcher;
import app.preferences.PreferenceClickDispatcher;
import app.preferences.ThreeWayPreferenceChangeListener;
import app.preferences.ToggleablePreferenceChangeListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.feature.autoreply.AutoReplyHelper;
import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * The auto-reply settings page: auto reply on or off, replies to contacts only, the mode, and the
 * message the mode replies with (edited on the auto-reply messages screen). The rows store their
 * values under the keys Settings reads; the dialog answers of the page route here too.
 */
public class AutoReplySettingsFragment extends MaterialPreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.auto_reply_settings);
        findPreference(getString(R.string.pref_auto_reply_enabled)).setOnPreferenceChangeListener(ToggleablePreferenceChangeListener.defaultAction);
        findPreference(getString(R.string.pref_only_reply_contact)).setOnPreferenceChangeListener(ThreeWayPreferenceChangeListener.firstAction);
        findPreference(getString(R.string.pref_auto_reply_mode)).setOnPreferenceChangeListener(new PreferenceChangeDispatcher(this, 0));
        findPreference(getString(R.string.pref_auto_reply_message)).setOnPreferenceClickListener(new PreferenceClickDispatcher(this, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        showMessageOf(Settings.INSTANCE.getCurrentAutoReplyModeType());
    }

    private void showMessageOf(String modeType) {
        findPreference(getString(R.string.pref_auto_reply_message)).setSummary(AutoReplyHelper.INSTANCE.chosenMessage(getActivity(), modeType));
    }

    public static boolean onOptionChange(Preference preference, Object value) {
        Settings.INSTANCE.forceUpdate(preference.getContext());
        return true;
    }

    public static boolean onValueChange(Preference preference, Object value) {
        Settings.INSTANCE.forceUpdate(preference.getContext());
        return true;
    }

    /** A new mode shows the message it replies with. */
    public static boolean onSettingChange(AutoReplySettingsFragment fragment, Preference preference, Object value) {
        fragment.showMessageOf((String) value);
        return true;
    }

    /** The message row opens the auto-reply messages screen. */
    public static boolean onSettingClick(AutoReplySettingsFragment fragment, Preference preference) {
        fragment.startActivity(new Intent(fragment.getActivity(), AutoReplySettingsActivity.class));
        return true;
    }

    /** No dialog of the page routes here in this build; the dialog closes itself. */
    public static void onDialogClick(AutoReplySettingsFragment fragment, DialogInterface dialog, int which) {
    }

    public static void onAutoReplyDialogClick(AutoReplySettingsFragment fragment, DialogInterface dialog, int which) {
    }

    public static void onAutoReplyEditDialogClick(EditText first, EditText second, AutoReplySettingsFragment fragment, DialogInterface dialog, int which) {
    }

    public static void onListDialogClick(DialogInterface dialog, int which) {
    }
}
