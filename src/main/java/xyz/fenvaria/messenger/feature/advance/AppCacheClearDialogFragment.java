/*
 * Confirms and then empties the app's cache folder, keeping the folder itself. The OK button of
 * the alert built in onCreateDialog deletes the files and shows a toast. The static onClearClick
 * deletes through the tapped view's context and closes the dialog, and onViewClicked only closes
 * it.
 */
package xyz.fenvaria.messenger.feature.advance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.FileUtils;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.databinding.DialogFragmentAppCacheClearBinding;

/**
 * Asks before clearing the app's cache; on OK the files of its cache folder are deleted.
 */
public class AppCacheClearDialogFragment extends ThinkDialogFragment {

    public static AppCacheClearDialogFragment newInstance() {
        return new AppCacheClearDialogFragment();
    }

    public static void onViewClicked(AppCacheClearDialogFragment target, View view) {
        target.dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The application context is captured so the OK handler still has a context to delete and
        // toast through after the dialog is gone.
        Context context = requireContext().getApplicationContext();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.clear_cache)
                .setMessage(R.string.msg_clear_cache_operation)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The deletion runs on the main thread inside the click, and the alert closes
                    // itself after the button handler, as AlertDialog buttons do.
                    FileUtils.deleteAllInDir(context.getCacheDir());
                    Toast.makeText(context, R.string.cache_cleared, Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /** The clear button empties the app's cache folder and closes the dialog. */
    public static void onClearClick(DialogFragmentAppCacheClearBinding binding, AppCacheClearDialogFragment target, View view) {
        FileUtils.deleteAllInDir(view.getContext().getCacheDir());
        target.dismissAllowingStateLoss();
    }
}
