/*
 * Dialog click listener whose action is picked by a type code. Type 0 cancels a JavaScript prompt,
 * type 1 hands a Kotlin callback to the message list action delegate, and type 2 forwards to a
 * list fragment. Any other value forwards to the notification alerts preference. The single target
 * object is cast to the class that the type expects.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import kotlin.jvm.functions.Function0;
import xyz.fenvaria.messenger.activity.compose.NavigationMessageListActionDelegate;
import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference;

public final class PromptClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public PromptClickListener(Object obj, int i) {
        type = i;
        target = obj;
    }

    public final Object target;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        switch (type) {
            case 0:
                ((JsPromptResult) target).cancel();
                return;
            case 1:
                // Here the target is a no-argument Kotlin function and not a screen object.
                NavigationMessageListActionDelegate.onCallbackDialogClick((Function0) target, dialog, i);
                return;
            case 2:
                ListFragment.onDialogClick((ListFragment) target, dialog, i);
                return;
            default:
                NotificationAlertsPreference.onAlertsDialogClick((NotificationAlertsPreference) target, dialog, i);
                return;
        }
    }
}
