/*
 * Builds an AlertDialog around an EditText whose title and keyboard depend on the InputType that
 * getInstance stores in the arguments. The type travels as the enum name, so it survives
 * re-creation. The listener is only a field and must be set again after re-creation. Cancel and an
 * OK with empty text both just close the dialog.
 */
package xyz.fenvaria.messenger.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import xyz.fenvaria.messenger.R;

/**
 * One-line input: a phone number for the private box or the blacklist, a blocked keyword, or a
 * text for the private box settings (its name, its notification content). OK hands the trimmed,
 * non-empty text to the listener.
 */
public class InputNumberDialog extends ThinkDialogFragment {

    public enum InputType {
        Private, Blacklist_Contact, Blacklist_Keyword, Rename, Customize
    }

    public interface OnAddPrivateNumberListener {
        void addOnAddPrivate(String value);
    }

    private static final String KEY_INPUT_TYPE = "input_type";

    private OnAddPrivateNumberListener mListener;

    public static InputNumberDialog getInstance(InputType inputType) {
        InputNumberDialog dialog = new InputNumberDialog();
        Bundle args = new Bundle();
        // Stored as the constant's name. getInputType turns it back with valueOf, which throws for
        // a name that matches no constant.
        args.putString(KEY_INPUT_TYPE, inputType.name());
        dialog.setArguments(args);
        return dialog;
    }

    public void addListener(OnAddPrivateNumberListener listener) {
        mListener = listener;
    }

    private InputType getInputType() {
        Bundle args = getArguments();
        String name = args == null ? null : args.getString(KEY_INPUT_TYPE);
        // No arguments or no key falls back to Private, a phone number prompt.
        return name == null ? InputType.Private : InputType.valueOf(name);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        InputType type = getInputType();
        EditText editText = new EditText(requireContext());
        // An id lets the platform save and restore the typed text when the dialog is re-created.
        editText.setId(R.id.et_input_number);
        int title;
        switch (type) {
            case Blacklist_Keyword:
                title = R.string.input_blocked_keyword;
                editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
                break;
            case Rename:
                title = R.string.input_private_name;
                editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
                break;
            case Customize:
                title = R.string.input_private_notification_content;
                editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
                break;
            // Private and Blacklist_Contact both land here: a phone number title with the phone
            // keypad.
            default:
                title = R.string.input_phone_number;
                editText.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
                break;
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // For example, "  555 1234 " becomes "555 1234", while text of only spaces
                    // trims to empty and is dropped. The button dismisses the dialog either way.
                    String value = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(value) && mListener != null) {
                        mListener.addOnAddPrivate(value);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
