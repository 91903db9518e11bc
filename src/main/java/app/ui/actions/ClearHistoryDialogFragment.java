package app.ui.actions;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import xyz.fenvaria.messenger.R;

/**
 * Asks before all AI chat records are deleted. The confirm button runs ActionClickListener case 0
 * with this dialog as target.
 */
public class ClearHistoryDialogFragment extends ThinkDialogFragment {

    public interface Listener {
    }

    public Listener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_clear_history, null, false);
        view.findViewById(R.id.tv_clear_history_confirm).setOnClickListener(new ActionClickListener(this, 0));
        view.findViewById(R.id.tv_clear_history_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }
}
