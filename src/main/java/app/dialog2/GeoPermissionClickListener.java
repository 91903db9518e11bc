/*
 * Dialog click listener that carries two objects and picks its action from a type code. It can
 * deny a web page's geolocation request, act on a conversation or an intent from the message list
 * screens, or save a user agent profile URL typed into an edit field. Both objects are cast in
 * onClick, so each must match the type chosen.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.GeolocationPermissions;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import xyz.fenvaria.messenger.activity.compose.NavigationMessageListActionDelegate;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public final class GeoPermissionClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * The first argument is the target and the second is the extra; the casts in onClick define
     * which classes each type needs.
     */
    public GeoPermissionClickListener(Object obj, Object obj2, int i) {
        type = i;
        target = obj;
        extra = obj2;
    }
    public final Object target;
    public final Object extra;
    
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        switch (type) {
            case 0:
                ((GeolocationPermissions.Callback) target).invoke((String) extra, false, false);
                return;
            case 1:
                NavigationMessageListActionDelegate.onConversationDialogClick((NavigationMessageListActionDelegate) target, (Conversation) extra, dialog, i);
                return;
            case 2:
                MessageListFragment.onIntentDialogClick((MessageListFragment) target, (Intent) extra, dialog, i);
                return;
            default:
                // Here the roles differ from the other cases: the target is the EditText being
                // read and the extra is the activity.
                MmsConfigurationSettingFragment.saveUserAgentProfileUrl((EditText) target, (FragmentActivity) extra, dialog, i);
                return;
        }
    }
}
