/*
 * Inflates its own layout into an AlertDialog and hands the allow button to a
 * ClickDispatchListener built with this fragment and type 6.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.listeners.ClickDispatchListener;
import xyz.fenvaria.messenger.R;

/**
 * Asks to leave the app out of battery optimization. Its button (ClickDispatchListener type 6) runs
 * the callback, then closes.
 */
public class BatteryRequestDialogFragment extends DialogFragment {
    public static final int FLAGS = 0;

    public interface Callback {
        void onRequestBattery();
    }

    /**
     * A public field that is not kept in the fragment's saved state, so whoever creates the
     * fragment assigns it directly.
     */
    public Callback callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The parent is null because setView attaches the view. The dialog gets no title or
        // buttons from the builder, only this layout.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_battery_request, null, false);
        view.findViewById(R.id.tv_battery_request_allow).setOnClickListener(new ClickDispatchListener(this, 6));
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }
}
