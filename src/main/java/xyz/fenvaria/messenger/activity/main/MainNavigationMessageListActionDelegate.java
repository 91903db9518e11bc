package xyz.fenvaria.messenger.activity.main;

import android.content.DialogInterface;

import callback.ActionCallback;

/** Dialog answers of the main page's message-list actions. */
public final class MainNavigationMessageListActionDelegate {
    private MainNavigationMessageListActionDelegate() {
    }

    public static void onActionDialogClick(ActionCallback callback, DialogInterface dialog, int which) {
        callback.onAction();
    }
}
