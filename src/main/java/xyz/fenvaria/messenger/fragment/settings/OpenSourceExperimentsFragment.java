package xyz.fenvaria.messenger.fragment.settings;

import android.os.Bundle;
import android.preference.Preference;

import app.preferences.PreferenceClickDispatcher;
import app.preferences.SettingsPreferenceChangeListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.utils.EmailFeedbackUtils;

/**
 * Experiments: the account server that mails the passcode-recovery codes (stored by its row under
 * the key Settings reads), and feedback on the experiments by email.
 */
public class OpenSourceExperimentsFragment extends MaterialPreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.open_source_experiments);
        Preference server = findPreference(getString(R.string.pref_account_server));
        server.setSummary(Settings.INSTANCE.getAccountServerUrl());
        server.setOnPreferenceChangeListener(SettingsPreferenceChangeListener.thirdAction);
        findPreference(getString(R.string.pref_experiments_feedback)).setOnPreferenceClickListener(new PreferenceClickDispatcher(this, 2));
    }

    /** A blank address is refused; the row keeps the one it has. */
    public static boolean onSettingChange(Preference preference, Object value) {
        if (((String) value).trim().isEmpty()) {
            return false;
        }
        preference.setSummary((String) value);
        return true;
    }

    public static boolean onSettingClick(OpenSourceExperimentsFragment fragment, Preference preference) {
        EmailFeedbackUtils.startFeedbackEmail(fragment.getActivity());
        return true;
    }
}
