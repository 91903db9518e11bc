package xyz.fenvaria.messenger.feature.advance;

import android.view.View;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

/**
 * A dialog whose content is not part of this build; its routed controls close it.
 */
public class AppCacheClearDialogFragment extends ThinkDialogFragment {
    public static void onViewClicked(AppCacheClearDialogFragment target, View view) {
        target.dismissAllowingStateLoss();
    }
}
