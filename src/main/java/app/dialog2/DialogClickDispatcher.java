/*
 * Sends a dialog click to one of nine handlers, picked by the type code given at construction. The
 * target is cast to the type that handler expects. Callers must pair each code with a matching
 * target, or the cast in onClick throws ClassCastException.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.activity.main.MainNavigationMessageListActionDelegate;
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.fragment.message.SmartReplyManager;
import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.view.ColorPreference;

import callback.ActionCallback;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The type picks which handler receives the click.
        switch (this.type) {
            // Code 0 cancels the HTTP auth request; it is the counterpart of the proceed call in
            // AuthDialogClickListener.
            case 0:
                ((HttpAuthHandler) this.target).cancel();
                return;
            // Codes 1 to 7 pass the target, the dialog and the clicked button index unchanged to a
            // static handler on the target's class.
            case 1:
                ContactDetailActivity.onDialogClick((ContactDetailActivity) this.target, dialogInterface, which);
                return;
            case 2:
                MainNavigationMessageListActionDelegate.onActionDialogClick((ActionCallback) this.target, dialogInterface, which);
                return;
            case 3:
                MessageViewHolder.onMessageDialogClick((MessageViewHolder) this.target, dialogInterface, which);
                return;
            case 4:
                ListFragment.onDialogClick((ListFragment) this.target, dialogInterface, which);
                return;
            case 5:
                SmartReplyManager.onSmartReplyDialogClick((SmartReplyManager) this.target, dialogInterface, which);
                return;
            case 6:
                AutoReplySettingsFragment.onAutoReplyDialogClick((AutoReplySettingsFragment) this.target, dialogInterface, which);
                return;
            case 7:
                MyAccountFragment.onAccountDialogClick((MyAccountFragment) this.target, dialogInterface, which);
                return;
            // Every code outside 0 to 7 lands here, negatives included, so the target must then be
            // a ColorPreference.
            default:
                ColorPreference.onColorDialogClick((ColorPreference) this.target, dialogInterface, which);
        }
    }
}
