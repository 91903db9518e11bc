/*
 * Kind 0 passes the change to the contact settings page through onValueChange. Any other kind
 * calls the static MMS configuration handler, which takes no fragment. Returning true lets the
 * framework persist the value, and false rejects it.
 */
package app.preferences;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MaterialPreferenceFragment;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;

public final class MmsContactPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public final int kind;
    public final Object fragment;

    /**
     * The fragment is stored as Object, so the ContactSettingsFragment cast in kind 0 is checked
     * only when a change arrives.
     */
    public MmsContactPreferenceChangeListener(MaterialPreferenceFragment fragment,
            int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        switch (kind) {
            case 0:
                return ContactSettingsFragment.onValueChange((ContactSettingsFragment) fragment, preference, value);

            default:
                return MmsConfigurationSettingFragment.onPreferenceChange(preference, value);
        }
    }
}
