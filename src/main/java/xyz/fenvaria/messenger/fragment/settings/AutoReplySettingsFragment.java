package xyz.fenvaria.messenger.fragment.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

/** The auto-reply settings page: the dialog answers its rows route here. */
public class AutoReplySettingsFragment extends Fragment {

    /** No dialog of the page routes here in this build; the dialog closes itself. */
    public static void onDialogClick(AutoReplySettingsFragment fragment, DialogInterface dialog, int which) {
    }

    public static void onAutoReplyDialogClick(AutoReplySettingsFragment fragment, DialogInterface dialog, int which) {
    }

    public static void onAutoReplyEditDialogClick(EditText first, EditText second, AutoReplySettingsFragment fragment, DialogInterface dialog, int which) {
    }

    /** A list dialog's button of the page: it closes the dialog. */
    public static void onListDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
