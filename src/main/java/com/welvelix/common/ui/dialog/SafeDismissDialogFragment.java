package com.welvelix.common.ui.dialog;

import androidx.fragment.app.FragmentActivity;

/**
 * A dialog that closes itself without throwing when its host has already saved its state.
 */
public class SafeDismissDialogFragment extends ThinkDialogFragment {

    public void dismissSafely(FragmentActivity activity) {
        if (activity.isFinishing() || activity.isDestroyed() || activity.getSupportFragmentManager().isStateSaved()) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
