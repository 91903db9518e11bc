package xyz.fenvaria.messenger.fragment;

import android.content.DialogInterface;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import app.background.events.MarkerEvent;
import app.click.ViewClickRouter;
import app.listeners2.ChoiceDialogClickListener;
import app.listeners2.ConfirmDialogClickListener;
import app.ui.actions.ActionClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.folderManager.FolderItemManagerAdapter;
import xyz.fenvaria.messenger.fragment.folderManager.AddConversationFragment;
import xyz.fenvaria.messenger.shared.data.model.Folder;

/**
 * The conversation folders: add one (named by the user); a tap on a folder opens the page that
 * puts conversations into it. The folders are kept in the app's preferences.
 */
public class ListFragment extends Fragment implements FolderItemManagerAdapter.OnFolderItemListener {

    private static final String PREFS = "folders";
    private static final String KEY_FOLDERS = "folder_list";

    private final FolderItemManagerAdapter mAdapter = new FolderItemManagerAdapter(this);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_screens_list, container, false);
        ((TextView) root.findViewById(R.id.tv_list_page_title)).setText(R.string.folders);
        TextView add = root.findViewById(R.id.tv_list_page_action);
        add.setVisibility(View.VISIBLE);
        add.setText(R.string.add_folder);
        // Kind 24 of the action listener routes to onAddFolder.
        add.setOnClickListener(new ActionClickListener(this, 24));
        // Kind 27 of the view click router routes back to onFolderViewClicked.
        root.findViewById(R.id.iv_list_page_back).setOnClickListener(new ViewClickRouter(this, 27));
        RecyclerView list = root.findViewById(R.id.rv_list_page);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(mAdapter);
        mAdapter.setFolders(loadFolders(requireContext()));
        return root;
    }

    /** Asks for the new folder's name and adds the folder. */
    public static void onAddFolder(ListFragment fragment, View view) {
        // Kind 1 of the choice listener routes OK to onListInputClick.
        askFolderName(fragment.requireContext(), nameView -> new ChoiceDialogClickListener(fragment, nameView, 1));
    }

    /** Asks for a folder's name, then adds the folder and hands over all the folders. */
    public static void askNewFolder(Context context, Consumer<List<Folder>> onAdded) {
        askFolderName(context, nameView -> (dialog, which) -> addFolder(context, nameView, onAdded));
    }

    private static void askFolderName(Context context, Function<EditText, DialogInterface.OnClickListener> okListener) {
        final EditText nameView = new EditText(context);
        nameView.setId(R.id.et_folder_name);
        nameView.setHint(R.string.folder_name_hint);
        nameView.setSingleLine(true);
        new AlertDialog.Builder(context)
                .setTitle(R.string.add_folder)
                .setView(nameView)
                .setPositiveButton(android.R.string.ok, okListener.apply(nameView))
                .setNegativeButton(android.R.string.cancel, ConfirmDialogClickListener.dismissAction)
                .show();
    }

    /** The folder-name dialog's OK, with the field first (ChoiceDialogClickListener kind 3): a new folder. */
    public static void onFolderNameInputClick(EditText nameView, ListFragment fragment, DialogInterface dialog, int which) {
        onListInputClick(fragment, nameView, dialog, which);
    }

    /** A folder's action dialog (ActionDialogClickListener): nothing in this build shows one. */
    public static void onFolderActionClick(ListFragment fragment, Folder folder, DialogInterface dialog, int which) {
    }

    /** OK of the page's folder name dialog: the folder is added to the list. */
    public static void onListInputClick(ListFragment fragment, EditText nameView, DialogInterface dialog, int which) {
        addFolder(fragment.requireContext(), nameView, fragment.mAdapter::setFolders);
    }

    private static void addFolder(Context context, EditText nameView, Consumer<List<Folder>> onAdded) {
        String name = nameView.getText().toString().trim();
        if (name.isEmpty()) {
            return;
        }
        List<Folder> folders = loadFolders(context);
        Folder folder = new Folder();
        folder.setId(System.currentTimeMillis());
        folder.setName(name);
        folders.add(folder);
        saveFolders(context, folders);
        onAdded.accept(folders);
    }

    /** Back leaves the page. */
    public static void onFolderViewClicked(ListFragment fragment, View view) {
        fragment.requireActivity().onBackPressed();
    }

    @Override
    public void onFolderClick(Folder folder) {
        getParentFragmentManager().beginTransaction()
                .replace(((ViewGroup) requireView().getParent()).getId(), AddConversationFragment.newInstance(folder.getId()))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onAddFolder() {
        onAddFolder(this, null);
    }

    public static List<Folder> loadFolders(Context context) {
        String json = prefs(context).getString(KEY_FOLDERS, null);
        List<Folder> folders = json == null ? null
                : new Gson().fromJson(json, new TypeToken<List<Folder>>() { }.getType());
        return folders == null ? new ArrayList<>() : folders;
    }

    /** Saves the folders; the main page's folder tabs then show them. */
    private static void saveFolders(Context context, List<Folder> folders) {
        prefs(context).edit().putString(KEY_FOLDERS, new Gson().toJson(folders)).apply();
        EventBus.getDefault().post(new MarkerEvent());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** No dialog of this page routes its buttons here in this build; the dialog closes itself. */
    public static void onDialogClick(ListFragment fragment, DialogInterface dialog, int which) {
    }

    /** The folders page has no preference rows: no preference click is handled here. */
    public static boolean onPreferenceClick(ListFragment fragment, android.preference.Preference preference) {
        return false;
    }

    /** A confirm dialog's button: it closes the dialog. */
    public static void onConfirmDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
