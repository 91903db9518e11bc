/*
 * Single dialog click listener shared by several screens, where the type chosen at construction
 * selects what the click does. Type 0 confirms a pending JavaScript result, type 1 forwards to the
 * autofill-permission dialog fragment, and any other value forwards to the auto-reply settings
 * screen.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.webkit.JsResult;

import xyz.fenvaria.messenger.activity.SetSecurityActivity;
import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int type;

    /**
     * The object passed in must match the type, because onClick casts the target blindly; a
     * mismatch throws ClassCastException on click.
     */
    public ConfirmClickListener(Object obj, int i) {
        type = i;
        target = obj;
    }

    public final Object target;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        switch (type) {
            case 0:
                ((JsResult) target).confirm();
                return;
            case 1:
                SetSecurityActivity.RequestPermissionToAutoFillAccountDialogFragment.onGrantPermissionClick((SetSecurityActivity.RequestPermissionToAutoFillAccountDialogFragment) target, dialog, i);
                return;
            default:
                // Every type other than 0 and 1 lands here.
                AutoReplySettingsFragment.onDialogClick((AutoReplySettingsFragment) target, dialog, i);
                return;
        }
    }
}
