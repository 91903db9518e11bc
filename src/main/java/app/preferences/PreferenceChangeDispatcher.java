/*
 * Routes a preference change to the auto-reply settings page for kind 0 and to the contact
 * settings page for any other kind. The fragment is kept as Object and cast per branch, so it must
 * be the page that kind selects. The handler's boolean decides whether the value is saved.
 */
package app.preferences;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MaterialPreferenceFragment;

public final class PreferenceChangeDispatcher implements Preference.OnPreferenceChangeListener {

    public final int kind;
    public final Object fragment;

    public PreferenceChangeDispatcher(MaterialPreferenceFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        switch (kind) {
            case 0:
                return AutoReplySettingsFragment.onSettingChange((AutoReplySettingsFragment) fragment, preference, value);

            default:
                return ContactSettingsFragment.onSettingChange((ContactSettingsFragment) fragment, preference, value);
        }
    }
}
