package xyz.fenvaria.messenger.fragment.message;

import androidx.fragment.app.FragmentActivity;

import configdialog.ConfigDialogFragment;

/** Requests of the message page to the user: the number-location question. */
public final class MessageRequestHelper {
    private MessageRequestHelper() {
    }

    /** Shows the number-location dialog on the activity (com.applovin.adview.a_2 kind 20). */
    public static void showConfigDialog(ConfigDialogFragment dialog, FragmentActivity activity) {
        dialog.show(activity.getSupportFragmentManager(), "ConfigDialogFragment");
    }
}
