package xyz.fenvaria.messenger.fragment.bottom_sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The sheet shown on a long press on a link; its options are not part of this build, and a
 * routed option closes it.
 */
public class LinkLongClickFragment extends BottomSheetDialogFragment {
    public static void onOptionClick(View option, LinkLongClickFragment fragment, View view) {
        fragment.dismissAllowingStateLoss();
    }
}
