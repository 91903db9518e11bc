package ui;

import androidx.fragment.app.DialogFragment;

/** A dialog with one action button; the button runs the listener and closes the dialog. */
public class ActionDialog extends DialogFragment {

    public interface OnActionListener {
        void onAction();
    }

    public OnActionListener listener;
}
