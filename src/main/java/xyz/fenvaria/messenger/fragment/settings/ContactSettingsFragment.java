package xyz.fenvaria.messenger.fragment.settings;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * The per-contact settings page. Only the dialog handler that ActionDialogClickListener kind 1 calls
 * is here; the page itself is the preference screens' work.
 */
public class ContactSettingsFragment extends MaterialPreferenceFragment {
    public static void onIntentActionClick(ContactSettingsFragment fragment, Intent intent, DialogInterface dialog, int which) {
    }
}
