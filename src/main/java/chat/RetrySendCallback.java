package chat;

import android.app.Activity;

import dialog.AlertDialogFragment;

/**
 * Callback of the "no network" dialog of the chat screen: it remembers which message (text and
 * position) is sent again when the user taps retry.
 */
public class RetrySendCallback implements AlertDialogFragment.DialogCallback {
    public final Activity activity;
    public final String text;
    public final int position;

    public RetrySendCallback(Activity activity, String text, int position) {
        this.activity = activity;
        this.text = text;
        this.position = position;
    }
}
