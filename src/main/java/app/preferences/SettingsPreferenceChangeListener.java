/*
 * Holds three shared change listeners with no fragment reference, each forwarding preference and
 * value to a static handler on a different settings page. firstAction reaches MMS configuration
 * and secondAction the more-features option handler. thirdAction, like any kind above 1, reaches
 * the open-source experiments handler.
 */
package app.preferences;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;
import xyz.fenvaria.messenger.fragment.settings.MoreFeatureSettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.OpenSourceExperimentsFragment;

public final class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public static final SettingsPreferenceChangeListener firstAction = new SettingsPreferenceChangeListener(0);

    public static final SettingsPreferenceChangeListener secondAction = new SettingsPreferenceChangeListener(1);

    public static final SettingsPreferenceChangeListener thirdAction = new SettingsPreferenceChangeListener(2);

    /**
     * Fixed at construction. No target is stored, so a single instance can be attached to many
     * preferences at once.
     */
    public final int kind;

    public SettingsPreferenceChangeListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        switch (kind) {
            case 0:
                return MmsConfigurationSettingFragment.onPreferenceChange(preference, value);
            case 1:
                return MoreFeatureSettingsFragment.onOptionChange(preference, value);

            default:
                return OpenSourceExperimentsFragment.onSettingChange(preference, value);
        }
    }
}
