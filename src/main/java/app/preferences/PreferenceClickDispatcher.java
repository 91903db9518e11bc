/*
 * Dispatches a preference click to one of three settings pages by kind: auto-reply for 0, MMS
 * configuration for 1 and the open-source experiments page for anything else. Each branch casts
 * the stored fragment to its page type before calling that page's static handler.
 */
package app.preferences;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MaterialPreferenceFragment;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;
import xyz.fenvaria.messenger.fragment.settings.OpenSourceExperimentsFragment;

public final class PreferenceClickDispatcher implements Preference.OnPreferenceClickListener {

    public final int kind;
    public final Object fragment;

    public PreferenceClickDispatcher(MaterialPreferenceFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                return AutoReplySettingsFragment.onSettingClick((AutoReplySettingsFragment) fragment, preference);
            case 1:
                return MmsConfigurationSettingFragment.onPreferenceClick((MmsConfigurationSettingFragment) fragment, preference);

            // Kinds 2 and above, and negative kinds, all reach this branch, so the fragment must
            // be the experiments page.
            default:
                return OpenSourceExperimentsFragment.onSettingClick((OpenSourceExperimentsFragment) fragment, preference);
        }
    }
}
