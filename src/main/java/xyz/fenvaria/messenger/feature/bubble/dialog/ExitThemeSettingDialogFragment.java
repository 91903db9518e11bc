package xyz.fenvaria.messenger.feature.bubble.dialog;

import android.view.View;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

/**
 * A dialog whose content is not part of this build; its routed controls close it.
 */
public class ExitThemeSettingDialogFragment extends ThinkDialogFragment {
    public static void onViewClicked(ExitThemeSettingDialogFragment target, View view) {
        target.dismissAllowingStateLoss();
    }

    public static void onApplySetting(ExitThemeSettingDialogFragment target, View view) {
        target.dismissAllowingStateLoss();
    }
}
