/*
 * Provides four shared, stateless dialog click listeners that forward the dialog and which values
 * to static confirm handlers, with kind picking the handler. No target is stored, so each instance
 * can be reused across dialogs. The constants cover kinds 0 to 3.
 */
package app.listeners2;

import android.content.DialogInterface;

import xyz.fenvaria.messenger.activity.main.MainNavigationMessageListActionDelegate;
import xyz.fenvaria.messenger.api.implementation.LoginActivity;
import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.view.preference.NotificationActionsPreference;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    public static final ConfirmDialogClickListener confirmAction = new ConfirmDialogClickListener(0);

    public static final ConfirmDialogClickListener cancelAction = new ConfirmDialogClickListener(1);

    public static final ConfirmDialogClickListener dismissAction = new ConfirmDialogClickListener(2);

    public static final ConfirmDialogClickListener neutralAction = new ConfirmDialogClickListener(3);

    /**
     * Selects the handler. Kind 3 and any value other than 0, 1 or 2 go to the default branch, so
     * neutralAction and new ConfirmDialogClickListener(9) behave alike.
     */
    public final int kind;

    public ConfirmDialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                MainNavigationMessageListActionDelegate.onConfirmDialogClick(dialog, which);
                return;
            case 1:
                LoginActivity.onConfirmDialogClick(dialog, which);
                return;
            case 2:
                ListFragment.onConfirmDialogClick(dialog, which);
                return;
            default:
                NotificationActionsPreference.onConfirmDialogClick(dialog, which);
                return;
        }
    }
}
