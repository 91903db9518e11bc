package xyz.fenvaria.messenger.view;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;

/** A settings row that picks a colour. */
public class ColorPreference extends Preference {
    public ColorPreference(Context context) {
        super(context);
    }

    /** No colour dialog routes here in this build; the dialog closes itself. */
    public static void onColorDialogClick(ColorPreference preference, DialogInterface dialog, int which) {
    }
}
