package dialog;

import android.content.DialogInterface;

import com.welvelix.common.ui.dialog.ProgressDialogFragment;

/** Dialog buttons of the common dialogs; kind 0: "yes" to cancelling a progress dialog closes it. */
public final class DialogClickRouter implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickRouter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ProgressDialogFragment) target).dismissAllowingStateLoss();
    }
}
