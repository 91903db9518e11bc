package xyz.fenvaria.messenger.feature.advance;

import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import xyz.fenvaria.messenger.databinding.DialogFragmentAppCacheClearBinding;

/**
 * A dialog whose content is not part of this build; its routed controls close it.
 */
public class AppCacheClearDialogFragment extends ThinkDialogFragment {
    public static void onViewClicked(AppCacheClearDialogFragment target, View view) {
        target.dismissAllowingStateLoss();
    }

    /** The clear button empties the app's cache folder and closes the dialog. */
    public static void onClearClick(DialogFragmentAppCacheClearBinding binding, AppCacheClearDialogFragment target, View view) {
        FileUtils.deleteAllInDir(view.getContext().getCacheDir());
        target.dismissAllowingStateLoss();
    }
}
