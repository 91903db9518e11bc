package dialog;

import androidx.fragment.app.DialogFragment;

/** Holder of the app's plain hosted dialog. */
public final class DialogHost {
    private DialogHost() {
    }

    /** A dialog fragment whose buttons close it; dialogId names the dialog last shown. */
    public static class DialogHostFragment extends DialogFragment {
        public static int dialogId;
    }
}
