/*
 * Sends a preference change to one of two ContactSettingsFragment handlers: onEntryChange for kind
 * 0 and onFieldChange otherwise. The field is already typed as that fragment, so no cast is
 * needed. The returned result decides whether the framework keeps the new value.
 */
package app.preferences;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;

public final class ContactSettingPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public final int kind;
    public final ContactSettingsFragment fragment;

    public ContactSettingPreferenceChangeListener(ContactSettingsFragment fragment,
            int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        switch (kind) {
            case 0:
                return ContactSettingsFragment.onEntryChange(this.fragment, preference, value);

            default:
                return ContactSettingsFragment.onFieldChange(this.fragment, preference, value);
        }
    }
}
