package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.autoreply.SettingsClickListener;
import xyz.fenvaria.messenger.R;

/**
 * Explains why drawing over other apps is needed. Its button (SettingsClickListener kind 1) asks the
 * callback to request the permission when it is not granted yet, then closes.
 */
public class OverlayPermissionDialog extends DialogFragment {

    public interface Callback {
        void onRequestExactAlarm();
    }

    public Callback callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_overlay_permission, null, false);
        View button = view.findViewById(R.id.tv_overlay_permission_allow);
        button.setOnClickListener(new SettingsClickListener(button, this, 1));
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }
}
