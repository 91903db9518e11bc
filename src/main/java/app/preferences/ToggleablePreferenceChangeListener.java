/*
 * Provides two shared change listeners: defaultAction sends the change to the auto-reply option
 * handler, and alternateAction, like any kind other than 0, sends it to the MMS configuration
 * handler. Neither stores a fragment, so both can be attached to many preferences. Their boolean
 * result tells the framework whether to persist the new value.
 */
package app.preferences;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;

public final class ToggleablePreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public static final ToggleablePreferenceChangeListener defaultAction = new ToggleablePreferenceChangeListener(0);

    public static final ToggleablePreferenceChangeListener alternateAction = new ToggleablePreferenceChangeListener(1);

    public final int kind;

    public ToggleablePreferenceChangeListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        switch (kind) {
            case 0:
                return AutoReplySettingsFragment.onOptionChange(preference, value);

            default:
                return MmsConfigurationSettingFragment.onPreferenceChange(preference, value);
        }
    }
}
