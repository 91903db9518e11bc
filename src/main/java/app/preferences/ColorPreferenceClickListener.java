/*
 * Forwards a preference click to the contact settings page for kind 0 or to a ColorPreference for
 * any other kind, casting target to match. The handler's boolean is returned so the framework
 * knows whether the click was handled.
 */
package app.preferences;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;
import xyz.fenvaria.messenger.view.ColorPreference;

public final class ColorPreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final int kind;
    public final Object target;

    public ColorPreferenceClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                return ContactSettingsFragment.onOptionClick((ContactSettingsFragment) target, preference);

            default:
                return ColorPreference.onPreferenceClicked((ColorPreference) target, preference);
        }
    }
}
