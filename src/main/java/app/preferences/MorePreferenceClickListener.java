/*
 * Sends a preference click to the contact settings page for kind 0 or to the more-features page
 * for any other kind. Each handler receives the stored fragment cast to its own type.
 */
package app.preferences;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MaterialPreferenceFragment;
import xyz.fenvaria.messenger.fragment.settings.MoreFeatureSettingsFragment;

public final class MorePreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final int kind;
    public final Object fragment;

    /**
     * Any MaterialPreferenceFragment is accepted, so matching the kind to the right page is left
     * to the caller. A mismatch throws ClassCastException on click.
     */
    public MorePreferenceClickListener(MaterialPreferenceFragment fragment,
            int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                return ContactSettingsFragment.onSettingClick((ContactSettingsFragment) fragment, preference);

            default:
                return MoreFeatureSettingsFragment.onSettingClick((MoreFeatureSettingsFragment) fragment, preference);
        }
    }
}
