/*
 * Builds an AlertDialog around its own layout, fills the message view from the fragment arguments
 * and hands the OK button to a ClickDispatchListener built with this fragment.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.listeners.ClickDispatchListener;
import xyz.fenvaria.messenger.R;

/** Shows a message (argument "message"); its button closes it (ClickDispatchListener type 7). */
public class InfoDialogFragment extends DialogFragment {
    public static final int FLAGS = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_info, null, false);
        // With no arguments, or no "message" key, the text is set to null, which a TextView shows
        // as empty.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tv_info_message)).setText(args != null ? args.getString("message") : null);
        view.findViewById(R.id.tv_info_ok).setOnClickListener(new ClickDispatchListener(this, 7));
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }
}
