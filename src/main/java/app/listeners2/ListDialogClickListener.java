/*
 * Supplies five shared dialog click listeners that forward only the dialog and which values to
 * static list-dialog handlers picked by kind. No target is stored, so each handler works from the
 * dialog and the index alone.
 */
package app.listeners2;

import android.content.DialogInterface;

import xyz.fenvaria.messenger.activity.main.MainNavigationMessageListActionDelegate;
import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothPermissionDialogFragment;
import xyz.fenvaria.messenger.fragment.ScheduledMessagesFragment;
import xyz.fenvaria.messenger.fragment.conversation.ConversationMultiHelper;
import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;

public final class ListDialogClickListener implements DialogInterface.OnClickListener {

    public static final ListDialogClickListener confirmAction = new ListDialogClickListener(0);

    public static final ListDialogClickListener cancelAction = new ListDialogClickListener(1);

    public static final ListDialogClickListener dismissAction = new ListDialogClickListener(2);

    public static final ListDialogClickListener neutralAction = new ListDialogClickListener(3);

    /**
     * Kind 4 has no case of its own and goes to the default branch, so clearAction calls the same
     * handler as any other value above 3.
     */
    public static final ListDialogClickListener clearAction = new ListDialogClickListener(4);

    public final int kind;

    public ListDialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is passed on unchanged. For a list dialog it is the position of the tapped item;
        // for a button it is one of the negative DialogInterface BUTTON_ constants.
        switch (kind) {
            case 0:
                MainNavigationMessageListActionDelegate.onListDialogClick(dialog, which);
                return;
            case 1:
                CarBluetoothPermissionDialogFragment.onListDialogClick(dialog, which);
                return;
            case 2:
                ScheduledMessagesFragment.onListDialogClick(dialog, which);
                return;
            case 3:
                ConversationMultiHelper.onListDialogClick(dialog, which);
                return;
            default:
                AutoReplySettingsFragment.onListDialogClick(dialog, which);
                return;
        }
    }
}
