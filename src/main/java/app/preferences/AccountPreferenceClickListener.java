package app.preferences;

import androidx.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;

/**
 * Both kinds call the account fragment, so no cast can fail. Kind 0 uses handlePreferenceClick and
 * every other value uses handleOtherPreferenceClick.
 */
public final class AccountPreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final int kind;
    public final MyAccountFragment fragment;

    public AccountPreferenceClickListener(MyAccountFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                return MyAccountFragment.handlePreferenceClick(this.fragment, preference);

            default:
                return MyAccountFragment.handleOtherPreferenceClick(this.fragment, preference);
        }
    }
}
