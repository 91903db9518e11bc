package xyz.fenvaria.messenger.dialog;

import android.view.View;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

/**
 * A dialog whose content is not part of this build; its routed controls close it.
 */
public class ScheduleCancelDialog extends ThinkDialogFragment {
    public static void onViewClick(ScheduleCancelDialog target, View view) {
        target.dismissAllowingStateLoss();
    }
}
