package app.preferences;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MaterialPreferenceFragment;

/**
 * Kind 0 casts fragment to the contact settings fragment and every other kind to the folders page
 * (ListFragment). The return value tells the framework whether the click was consumed.
 */
public final class FolderPreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final int kind;
    public final Object fragment;

    public FolderPreferenceClickListener(MaterialPreferenceFragment fragment,
            int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                return ContactSettingsFragment.onEntryClick((ContactSettingsFragment) fragment, preference);

            default:
                return ListFragment.onPreferenceClick((ListFragment) fragment, preference);
        }
    }
}
