/*
 * Dialog click listener that multiplexes several actions through the type given at construction.
 * It cancels a JavaScript result, dismisses a hosting dialog fragment, or forwards the click with
 * its button index to a contact detail screen, a conversation multi-select helper or a
 * notification alerts preference.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.webkit.JsResult;

import dialog.DialogHost;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.fragment.conversation.ConversationMultiHelper;
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int type;
    
    /**
     * The target must be of the class that onClick expects for this type, or the cast fails when
     * the button is pressed.
     */
    public DialogActionListener(Object obj, int i) {
        type = i;
        target = obj;
    }
    
    public final Object target;
    
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        switch (this.type) {
            case 0:
                ((JsResult) this.target).cancel();
                return;
            case 1:
                androidx.fragment.app.DialogFragment fragment = (DialogHost.DialogHostFragment) this.target;
                int type = DialogHost.DialogHostFragment.dialogId;
                // Dismissing closes the host fragment whatever button index was clicked.
                fragment.dismiss();
                return;
            case 2:
                ContactDetailActivity.onDialogClick((ContactDetailActivity) this.target, dialog, i);
                return;
            case 3:
                ConversationMultiHelper.onDialogClick((ConversationMultiHelper) this.target, dialog, i);
                return;
            // Every type above 3 goes to the notification alerts preference.
            default:
                NotificationAlertsPreference.onAlertsDialogClick((NotificationAlertsPreference) this.target, dialog, i);
                return;
        }
    }
}
