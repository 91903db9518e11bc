package xyz.fenvaria.messenger.fragment.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import xyz.fenvaria.messenger.shared.data.model.Folder;

/**
 * The folder management page. Only the dialog handlers that ActionDialogClickListener and
 * ChoiceDialogClickListener call are here; the page itself is the preference screens' work.
 */
public class FolderManagementFragment extends MaterialPreferenceFragment {
    public static void onFolderActionClick(FolderManagementFragment fragment, Folder folder, DialogInterface dialog, int which) {
    }

    public static void onFolderNameInputClick(EditText name, FolderManagementFragment fragment, DialogInterface dialog, int which) {
    }
}
