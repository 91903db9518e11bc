/*
 * Builds an info dialog from the dialog_info layout inside an AlertDialog. Its text is the
 * "message" argument and its one button is wired to ActionClickListener.
 */
package prompt;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.actions.ActionClickListener;
import xyz.fenvaria.messenger.R;

/** A short prompt (argument "message"); its button closes it (ActionClickListener case 9). */
public class PromptDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because setView on the AlertDialog builder attaches the view
        // itself.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_info, null, false);
        // With no arguments, or no "message" key, the text is set to null and the message view
        // shows nothing.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tv_info_message)).setText(args != null ? args.getString("message") : null);
        view.findViewById(R.id.tv_info_ok).setOnClickListener(new ActionClickListener(this, 9));
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }
}
