/*
 * Shows a three-item list dialog titled for either the private box or the blacklist, and reports
 * whether contacts, conversations or a typed number was picked. newInstance stores the view type
 * by its enum name in the fragment arguments. onCreateDialog reads that name back to choose the
 * title. A tap goes by index through the static onPatternClick to the listener from setListener,
 * and the dialog then closes.
 */
package xyz.fenvaria.messenger.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.model.PattenModel;

/**
 * Asks how to add to the private box or the blacklist: from contacts, from conversations, or by
 * typing a number.
 */
public class PrivateSelectDialog extends ThinkDialogFragment {

    public enum ViewType {
        Private, Blacklist
    }

    public interface OnPatternChangedListener {
        void onPatternClick(PattenModel model);
    }

    private static final String KEY_VIEW_TYPE = "view_type";
    /**
     * Kept in the same order as the items built in onCreateDialog, so the tapped index picks the
     * matching model; for example, index 1 gives Conversation.
     */
    private static final PattenModel[] PATTERNS = {PattenModel.Contact, PattenModel.Conversation, PattenModel.Number};

    private OnPatternChangedListener mListener;

    public static PrivateSelectDialog newInstance(ViewType viewType) {
        PrivateSelectDialog dialog = new PrivateSelectDialog();
        Bundle args = new Bundle();
        args.putString(KEY_VIEW_TYPE, viewType.name());
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The listener is not kept in the arguments, so a dialog recreated by the system has none
     * until this is called again.
     */
    public void setListener(OnPatternChangedListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments, or any stored name other than Blacklist, give the private-box title.
        boolean blacklist = args != null && ViewType.Blacklist.name().equals(args.getString(KEY_VIEW_TYPE));
        String[] items = {
                getString(R.string.add_from_contacts),
                getString(R.string.add_from_conversations),
                getString(R.string.add_by_phone_number)
        };
        return new AlertDialog.Builder(requireContext())
                .setTitle(blacklist ? R.string.add_to_blacklist : R.string.add_to_private)
                .setItems(items, (dialog, which) -> onPatternClick(this, PATTERNS[which]))
                .create();
    }

    /** Reports the picked way and closes the dialog. */
    public static void onPatternClick(PrivateSelectDialog dialog, PattenModel model) {
        // With no listener set, a pick only closes the dialog.
        if (dialog.mListener != null) {
            dialog.mListener.onPatternClick(model);
        }
        dialog.dismissAllowingStateLoss();
    }
}
