/*
 * Offers two shared change listeners that hold no fragment: defaultAction forwards to the MMS
 * configuration handler and alternateAction to the more-features handler. Kind 1, or any value
 * other than 0, takes the second route. The returned boolean decides whether the framework stores
 * the new value.
 */
package app.preferences;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;
import xyz.fenvaria.messenger.fragment.settings.MoreFeatureSettingsFragment;

public final class MmsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public static final MmsPreferenceChangeListener defaultAction = new MmsPreferenceChangeListener(0);

    public static final MmsPreferenceChangeListener alternateAction = new MmsPreferenceChangeListener(1);

    public final int kind;

    public MmsPreferenceChangeListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        switch (kind) {
            case 0:
                return MmsConfigurationSettingFragment.onPreferenceChange(preference, value);

            default:
                return MoreFeatureSettingsFragment.onSettingChange(preference, value);
        }
    }
}
