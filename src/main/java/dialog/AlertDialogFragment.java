package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import app.ads.debug.DispatchClickListener;
import xyz.fenvaria.messenger.R;

/**
 * Tells the user that a chat message could not be sent for lack of network. "Retry" runs
 * DispatchClickListener case 3, which resends the message the callback names and dismisses.
 */
public class AlertDialogFragment extends ThinkDialogFragment {

    /** What the dialog reports back to; set by whoever shows it. */
    public interface DialogCallback {
    }

    public DialogCallback callback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new Builder(requireContext())
                .setTitle(R.string.no_network_title)
                .setMessage(R.string.no_network_message)
                .setPositiveButton(R.string.retry, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // The button's own listener would dismiss at once; case 3 dismisses after the resend.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new DispatchClickListener(this, 3)));
        return dialog;
    }
}
