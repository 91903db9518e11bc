/*
 * Routes a preference change to the contact settings page for kind 0, or to the static MMS
 * configuration handler for any other kind. The returned boolean decides whether the new value is
 * stored.
 */
package app.preferences;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MaterialPreferenceFragment;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;

public final class ContactPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public final int kind;
    public final Object fragment;

    /**
     * Only a MaterialPreferenceFragment is required here, but kind 0 later casts it to
     * ContactSettingsFragment. Any other fragment passes construction and fails on the first
     * change.
     */
    public ContactPreferenceChangeListener(MaterialPreferenceFragment fragment,
            int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        switch (kind) {
            case 0:
                return ContactSettingsFragment.onOptionChange((ContactSettingsFragment) fragment, preference, value);

            default:
                return MmsConfigurationSettingFragment.onPreferenceChange(preference, value);
        }
    }
}
