/*
 * Routes a dialog click to one of three static handlers chosen by kind, passing each the stored
 * target and argument plus the dialog and which values unchanged. All three fields are final, so
 * one instance dispatches the same way on every click.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.content.Intent;

import xyz.fenvaria.messenger.activity.main.MainNavigationMessageListActionDelegate;
import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Folder;

public final class ActionDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionDialogClickListener(Object target,
            Object argument,
            int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                MainNavigationMessageListActionDelegate.onConversationActionClick((MainNavigationMessageListActionDelegate) target, (Conversation) argument, dialog, which);
                return;
            case 1:
                ContactSettingsFragment.onIntentActionClick((ContactSettingsFragment) target, (Intent) argument, dialog, which);
                return;

            // Any kind other than 0 or 1 lands here, so kind 2, 7 or -1 all need a ListFragment
            // target and a Folder argument. The cast throws ClassCastException only when the
            // button is pressed.
            default:
                ListFragment.onFolderActionClick((ListFragment) target, (Folder) argument, dialog, which);
                return;
        }
    }
}
