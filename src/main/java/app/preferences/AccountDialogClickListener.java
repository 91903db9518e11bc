package app.preferences;

import android.content.DialogInterface;

import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;

/**
 * Kind 0 needs the MMS settings page as target and any other kind the account fragment.
 * The cast happens only when a dialog button is pressed.
 */
public final class AccountDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public AccountDialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                MmsConfigurationSettingFragment.onDialogClick((MmsConfigurationSettingFragment) target, dialog, which);
                return;

            default:
                MyAccountFragment.onAccountDialogClick((MyAccountFragment) target, dialog, which);
                return;
        }
    }
}
