/*
 * Turns dialog button presses into calls on a stored target, choosing among four behaviours by a
 * selector fixed at construction. onClick casts the target to the type its branch needs; three
 * branches forward the dialog and pressed button index to a static handler, while one acts on the
 * target alone.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;

import com.inmobi.media.wa_2;

import xyz.fenvaria.messenger.activity.InitialLoadActivity;
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference;

/** Dialog button listener that forwards to the handler selected by {@code kind}. */
public final class DialogClickRouter implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                wa_2.c((JsResult) target, dialogInterface, i);
                return;
            case 1:
                {
                    // The pressed button index is ignored, so any button wired to this kind denies
                    // the WebView permission request.
                    PermissionRequest request = (PermissionRequest) target;
                    request.deny();
                    return;
                }
            case 2:
                InitialLoadActivity.onDialogClick((InitialLoadActivity) target, dialogInterface, i);
                return;
            default:
                NotificationAlertsPreference.onAlertsDialogClick((NotificationAlertsPreference) target, dialogInterface, i);
        }
    }
}
