package com.welvelix.common.ui.dialog;

import androidx.appcompat.app.AlertDialog;

/**
 * A progress dialog whose cancel is confirmed first (ViewClickRouter kind 3 asks; "yes" goes to
 * dialog.DialogClickRouter kind 0, which closes this dialog).
 */
public class ProgressDialogFragment extends ThinkDialogFragment {
    /** The "cancel?" question while it is shown. */
    public AlertDialog cancelConfirmDialog;
}
