package xyz.fenvaria.messenger.feature.digitalmedia.search;

import android.view.View;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

/**
 * A dialog whose content is not part of this build; its routed controls close it.
 */
public class DigitalMediaSearchDialogFragment extends ThinkDialogFragment {
    public static void onViewClick(DigitalMediaSearchDialogFragment target, View view) {
        target.dismissAllowingStateLoss();
    }
}
