/*
 * Dispatches a dialog click to one of six static handlers selected by kind, casting the stored
 * target and argument to the types that handler expects. The order of target and argument differs
 * between kinds, so whoever builds an instance must pair the kind with matching object types.
 * Nothing checks this until a click arrives.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.larswerkman.lobsterpicker.LobsterPicker;

import xyz.fenvaria.messenger.activity.main.MainNavigationMessageListActionDelegate;
import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.fragment.ScheduledMessagesFragment;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;
import xyz.fenvaria.messenger.view.ColorPreference;

public final class ChoiceDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object argument;

    public ChoiceDialogClickListener(Object target,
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
                MainNavigationMessageListActionDelegate.onConversationChoiceClick((MainNavigationMessageListActionDelegate) target, (Conversation) argument, dialog, which);
                return;
            case 1:
                ListFragment.onListInputClick((ListFragment) target, (EditText) argument, dialog, which);
                return;
            case 2:
                ScheduledMessagesFragment.onScheduledMessageClick((ScheduledMessagesFragment) target, (ScheduledMessage) argument, dialog, which);
                return;
            case 3:
                // Here the roles are reversed compared with kind 1: target holds the EditText and
                // argument the ListFragment. Passing them in kind 1 order would fail the first
                // cast.
                ListFragment.onFolderNameInputClick((EditText) target, (ListFragment) argument, dialog, which);
                return;
            case 4:
                MmsConfigurationSettingFragment.saveUserAgent((EditText) target, (FragmentActivity) argument, dialog, which);
                return;

            default:
                // Every kind from 5 upward, and any negative kind, ends up here and expects a
                // ColorPreference target and a LobsterPicker argument.
                ColorPreference.onColorPicked((ColorPreference) target, (LobsterPicker) argument, dialog, which);
                return;
        }
    }
}
