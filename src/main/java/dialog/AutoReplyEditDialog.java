/*
 * Shows one text-entry dialog for both adding an auto-reply message and editing an existing one,
 * and tells the two apart by whether arguments were set. showAddDialog sets none. showEditDialog
 * stores the message id and text, which prefill the field and are returned with the edited text.
 * The confirmed text is trimmed, and a blank one closes the dialog without calling the host.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import xyz.fenvaria.messenger.R;

/**
 * Writes an auto-reply message: a new one, or the text of an existing one. OK hands a text that
 * is not blank to the host activity, which must be a {@link Listener}.
 */
public class AutoReplyEditDialog extends ThinkDialogFragment {

    public interface Listener {
        void onConfirmAddAutoReplyMessage(String message);

        void onConfirmEditAutoReplyMessage(long id, String message);
    }

    private static final String ARG_ID = "id";
    private static final String ARG_TEXT = "text";

    public static void showAddDialog(FragmentActivity activity) {
        // Both modes use the same fragment tag.
        new AutoReplyEditDialog().showSafely(activity, "AutoReplyEditDialog");
    }

    public static void showEditDialog(FragmentActivity activity, long id, String text) {
        AutoReplyEditDialog dialog = new AutoReplyEditDialog();
        Bundle args = new Bundle();
        args.putLong(ARG_ID, id);
        args.putString(ARG_TEXT, text);
        dialog.setArguments(args);
        dialog.showSafely(activity, "AutoReplyEditDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Null arguments mean add mode, and any arguments mean edit mode. That is why
        // showAddDialog must leave them unset.
        Bundle args = getArguments();
        EditText input = new EditText(requireContext());
        // In edit mode the field is filled from the stored text each time the dialog is built.
        if (args != null) {
            input.setText(args.getString(ARG_TEXT));
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(args == null ? R.string.auto_reply_add_message : R.string.edit)
                .setView(input)
                .setPositiveButton(R.string.ok, (d, which) -> {
                    // Trimming makes whitespace-only input count as empty, and the text passed on
                    // never has outer spaces.
                    String message = input.getText().toString().trim();
                    if (TextUtils.isEmpty(message)) {
                        return;
                    }
                    // requireActivity throws when the fragment is detached. The cast throws
                    // ClassCastException when the host does not implement Listener.
                    Listener listener = (Listener) requireActivity();
                    if (args == null) {
                        listener.onConfirmAddAutoReplyMessage(message);
                    } else {
                        // getLong would give 0 for a missing key, but edit mode always comes from
                        // showEditDialog, which stores the id.
                        listener.onConfirmEditAutoReplyMessage(args.getLong(ARG_ID), message);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
