package configdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.autoreply.ActionClickListener;
import app.callbacks.ClickRouter;
import xyz.fenvaria.messenger.R;

/**
 * Asks whether the number's location may be used. The tick icon toggles "selected" (ClickRouter
 * case 5); "cancel" records that the user declined (ActionClickListener type 1).
 */
public class ConfigDialogFragment extends DialogFragment {
    public boolean selected;
    public ImageView selectIcon;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_config_number_location, null, false);
        selectIcon = view.findViewById(R.id.iv_config_select);
        selectIcon.setSelected(selected);
        selectIcon.setOnClickListener(new ClickRouter(this, 5));
        View cancel = view.findViewById(R.id.tv_config_cancel);
        cancel.setOnClickListener(new ActionClickListener(cancel, this, 1));
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }
}
