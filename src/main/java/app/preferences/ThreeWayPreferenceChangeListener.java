/*
 * Exposes shared change listeners that forward preference and value either to the auto-reply
 * settings handler or to the MMS configuration handler, and return the handler's decision on
 * keeping the value.
 */
package app.preferences;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;

/**
 * Three shared instances with no fragment reference. Kinds 1 and 2 both go to the MMS settings
 * page's one preference handler.
 */
public final class ThreeWayPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public static final ThreeWayPreferenceChangeListener firstAction = new ThreeWayPreferenceChangeListener(0);

    public static final ThreeWayPreferenceChangeListener secondAction = new ThreeWayPreferenceChangeListener(1);

    public static final ThreeWayPreferenceChangeListener thirdAction = new ThreeWayPreferenceChangeListener(2);

    /**
     * Only kind 0 reaches the auto-reply page. Every other int, including negative values, ends at
     * the MMS handler.
     */
    public final int kind;

    public ThreeWayPreferenceChangeListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        switch (kind) {
            case 0:
                // This handler receives no fragment, so it judges the change from preference and
                // value alone.
                return AutoReplySettingsFragment.onValueChange(preference, value);
            case 1:
                return MmsConfigurationSettingFragment.onPreferenceChange(preference, value);

            default:
                return MmsConfigurationSettingFragment.onPreferenceChange(preference, value);
        }
    }
}
