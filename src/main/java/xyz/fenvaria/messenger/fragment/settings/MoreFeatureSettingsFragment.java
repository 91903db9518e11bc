/*
 * Sets up the more-features page and handles its display dialog. onCreate loads the rows, gives
 * the heads-up and driving-mode switches shared listeners, and gives the display row a click
 * listener. That listener opens a dialog with theme and font-size spinners preset from the stored
 * values. Saving the dialog calls onSpinnerDialogClick with the same theme values and spinners,
 * and that method writes both picks back through Settings.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.Arrays;

import app.preferences.MmsPreferenceChangeListener;
import app.preferences.MorePreferenceClickListener;
import app.preferences.SettingsPreferenceChangeListener;
import app.preferences.SpinnerDialogClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.dialog.FontSizeDialog;
import xyz.fenvaria.messenger.shared.data.Settings;

/**
 * More features: heads-up notifications, driving mode turned on by the car's Bluetooth, the light
 * or dark theme with the font size, and the auto-reply and experiments pages. The switches are
 * stored by the rows themselves under the keys Settings reads.
 */
public class MoreFeatureSettingsFragment extends MaterialPreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.more_feature_settings);
        findPreference(getString(R.string.pref_heads_up)).setOnPreferenceChangeListener(MmsPreferenceChangeListener.alternateAction);
        findPreference(getString(R.string.pref_auto_active_driving_mode))
                .setOnPreferenceChangeListener(SettingsPreferenceChangeListener.secondAction);
        findPreference(getString(R.string.pref_more_display)).setOnPreferenceClickListener(new MorePreferenceClickListener(this, 1));
    }

    /**
     * Both change handlers only update Settings and return true, so the row keeps and stores its
     * new value.
     */
    public static boolean onSettingChange(Preference preference, Object value) {
        Settings.INSTANCE.forceUpdate(preference.getContext());
        return true;
    }

    public static boolean onOptionChange(Preference preference, Object value) {
        Settings.INSTANCE.forceUpdate(preference.getContext());
        return true;
    }

    /** The display row: the theme and the font size, each picked in a spinner. */
    public static boolean onSettingClick(MoreFeatureSettingsFragment fragment, Preference preference) {
        Context context = fragment.getActivity();
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_more_display, null, false);
        // The values are kept apart because the spinner shows the entries while the stored theme
        // is a value; the two arrays must list the themes in the same order.
        String[] themes = context.getResources().getStringArray(R.array.more_theme_values);
        Spinner theme = spinner(layout, R.id.sp_more_theme, context.getResources().getStringArray(R.array.more_theme_entries),
                Arrays.asList(themes).indexOf(Settings.INSTANCE.getBaseTheme().getValue()));
        String[] fontLabels = {context.getString(R.string.font_size_small), context.getString(R.string.font_size_normal),
                context.getString(R.string.font_size_large), context.getString(R.string.extra_large)};
        // Looks the stored font size up in FONT_SIZES, whose order must match the four labels; a
        // missing or unknown value gives -1, which falls back to position 1, the normal label.
        int font = Arrays.asList(FontSizeDialog.FONT_SIZES).indexOf(Settings.INSTANCE.getSharedPrefs(context)
                .getString(context.getString(R.string.pref_font_size), "normal"));
        Spinner fontSize = spinner(layout, R.id.sp_more_font_size, fontLabels, font < 0 ? 1 : font);
        // Kind 1 of the spinner dialog listener routes to onSpinnerDialogClick.
        new AlertDialog.Builder(context)
                .setTitle(preference.getTitle())
                .setView(layout)
                .setPositiveButton(R.string.save, new SpinnerDialogClickListener(themes, theme, fontSize, fragment, 1))
                .setNegativeButton(R.string.cancel, null)
                .show();
        return true;
    }

    /**
     * Fills the spinner with the labels and preselects one position; that position is later used
     * as an index into the matching values array.
     */
    private static Spinner spinner(View layout, int id, String[] labels, int selection) {
        Spinner spinner = layout.findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(layout.getContext(), android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selection);
        return spinner;
    }

    public static void onSpinnerDialogClick(String[] themes, Spinner theme, Spinner fontSize,
            MoreFeatureSettingsFragment fragment, DialogInterface dialog, int which) {
        Context context = fragment.getActivity();
        // Each spinner's position indexes the values it was built against: theme position 2 stores
        // themes[2], and font position 3 stores FONT_SIZES[3].
        Settings.INSTANCE.setValue(context, context.getString(R.string.pref_base_theme), themes[theme.getSelectedItemPosition()]);
        Settings.INSTANCE.setValue(context, context.getString(R.string.pref_font_size),
                FontSizeDialog.FONT_SIZES[fontSize.getSelectedItemPosition()], true);
    }
}
