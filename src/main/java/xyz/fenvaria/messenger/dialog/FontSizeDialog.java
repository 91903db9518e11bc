/*
 * Reads the stored font size key from the default shared preferences and shows a single-choice
 * list whose rows line up by index with FONT_SIZES. Tapping a row passes the key at that index to
 * the listener and closes the dialog. The dialog never writes the preference itself.
 */
package xyz.fenvaria.messenger.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import xyz.fenvaria.messenger.R;

/**
 * Asks for the message font size (small, normal, large, extra large), marking the one in use,
 * and hands the chosen key to the listener.
 */
public class FontSizeDialog extends ThinkDialogFragment {

    public interface OnFontSizeSelectedListener {
        void onFontSizeSelected(String fontSize);
    }

    public static final String[] FONT_SIZES = {"small", "normal", "large", "extra_large"};

    private OnFontSizeSelectedListener mListener;

    public static FontSizeDialog newInstance() {
        return new FontSizeDialog();
    }

    public void setListener(OnFontSizeSelectedListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String current = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString(getString(R.string.pref_font_size), "normal");
        // Index 1 is normal, used when the stored value matches no key. For example, a stored
        // large gives 2.
        int checked = 1;
        for (int i = 0; i < FONT_SIZES.length; i++) {
            if (FONT_SIZES[i].equals(current)) {
                checked = i;
            }
        }
        // This order must match FONT_SIZES, because the list's which is used directly as an index
        // into that array.
        String[] labels = {getString(R.string.font_size_small), getString(R.string.font_size_normal),
                getString(R.string.font_size_large), getString(R.string.extra_large)};
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.font_size)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    // The listener lives only in a field, so a re-created dialog has none until
                    // setListener is called again. A tap then just closes the dialog.
                    if (mListener != null) {
                        mListener.onFontSizeSelected(FONT_SIZES[which]);
                    }
                    dismissAllowingStateLoss();
                })
                .create();
    }
}
