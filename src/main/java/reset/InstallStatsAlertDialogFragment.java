/*
 * Shows the reset confirmation text in the shared dialog_info layout. It turns that layout's OK
 * view into a cancel button handled by ActionClickListener case 1.
 */
package reset;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.actions.ActionClickListener;
import xyz.fenvaria.messenger.R;

/** Asks before the app's data is reset; "cancel" logs CLK_CancelReset and closes (case 1). */
public class InstallStatsAlertDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_info, null, false);
        ((TextView) view.findViewById(R.id.tv_info_message)).setText(R.string.reset_confirm_message);
        // The layout's tv_info_ok view is reused as the cancel button, and its label is replaced
        // with the platform's own localized cancel text.
        TextView cancel = view.findViewById(R.id.tv_info_ok);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new ActionClickListener(this, 1));
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }
}
