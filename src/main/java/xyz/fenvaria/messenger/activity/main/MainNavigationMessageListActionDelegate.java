package xyz.fenvaria.messenger.activity.main;

import android.content.DialogInterface;

import callback.ActionCallback;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

/** Dialog answers of the main page's message-list actions. */
public final class MainNavigationMessageListActionDelegate {
    private MainNavigationMessageListActionDelegate() {
    }

    public static void onActionDialogClick(ActionCallback callback, DialogInterface dialog, int which) {
        callback.onAction();
    }

    /** No conversation action or choice dialog of the main page routes here in this build. */
    public static void onConversationActionClick(MainNavigationMessageListActionDelegate delegate, Conversation conversation,
                                                 DialogInterface dialog, int which) {
    }

    public static void onConversationChoiceClick(MainNavigationMessageListActionDelegate delegate, Conversation conversation,
                                                 DialogInterface dialog, int which) {
    }

    /** A confirm or list dialog's button: it closes the dialog. */
    public static void onConfirmDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void onListDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
