package xyz.fenvaria.messenger.activity.compose;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

/** Dialog answers of the compose page's message-list actions. */
public final class NavigationMessageListActionDelegate {

    /** No dialog of the compose page routes a conversation here in this build; the dialog closes itself. */
    public static void onConversationDialogClick(NavigationMessageListActionDelegate delegate, Conversation conversation, DialogInterface dialog, int which) {
    }

    public static void onCallbackDialogClick(Function0<?> callback, DialogInterface dialog, int which) {
        callback.invoke();
    }
}
