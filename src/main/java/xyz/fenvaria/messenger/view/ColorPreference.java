package xyz.fenvaria.messenger.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;

import com.larswerkman.lobsterpicker.LobsterPicker;

import app.dialog2.DialogClickDispatcher;
import app.preferences.ColorPreferenceClickListener;
import xyz.fenvaria.messenger.shared.util.ColorUtils;

/**
 * A settings row that picks a colour: a tap lists the colours, and the one picked is offered to
 * the row's change listener (an Integer) and shown when it is taken.
 */
public class ColorPreference extends Preference {

    private static final int[] COLORS = {0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3,
            0xFF009688, 0xFF4CAF50, 0xFFFF9800, 0xFF795548, 0xFF607D8B};

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kind 1 of the click listener routes to onPreferenceClicked.
        setOnPreferenceClickListener(new ColorPreferenceClickListener(this, 1));
    }

    public void setColor(int color) {
        setSummary(ColorUtils.INSTANCE.convertToHex(color));
    }

    public static boolean onPreferenceClicked(ColorPreference preference, Preference clicked) {
        String[] names = new String[COLORS.length];
        for (int i = 0; i < COLORS.length; i++) {
            names[i] = ColorUtils.INSTANCE.convertToHex(COLORS[i]);
        }
        // Kind 8 of the dialog dispatcher routes the picked item to onColorDialogClick.
        new AlertDialog.Builder(preference.getContext())
                .setTitle(preference.getTitle())
                .setItems(names, new DialogClickDispatcher(preference, 8))
                .show();
        return true;
    }

    /** OK of a colour picker dialog: its colour is offered to the change listener and shown when taken. */
    public static void onColorPicked(ColorPreference preference, LobsterPicker picker, DialogInterface dialog, int which) {
        if (preference.callChangeListener(picker.getColor())) {
            preference.setColor(picker.getColor());
        }
    }

    public static void onColorDialogClick(ColorPreference preference, DialogInterface dialog, int which) {
        if (preference.callChangeListener(COLORS[which])) {
            preference.setColor(COLORS[which]);
        }
    }
}
