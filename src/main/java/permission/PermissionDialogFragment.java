package permission;

import androidx.fragment.app.DialogFragment;

/** Explains a permission; "Allow" (ViewClickRouter kind 7) tells the listener, then closes. */
public class PermissionDialogFragment extends DialogFragment {
    /** Hears the user's "Allow". */
    public interface OnAllowListener {
        void onAllow();
    }

    public OnAllowListener onAllowListener;
}
