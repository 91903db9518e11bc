/*
 * Shows the installed version on the about page and handles its rate and share rows.
 * onCreatePreferences loads the rows, fills the version summary from the package manager and gives
 * the rate and share rows one shared callback. handlePreferenceClick then tells the two rows apart
 * by their preference key.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.ads.adapters.DispatchingCallback;
import xyz.fenvaria.messenger.R;

/**
 * About the app: its version, rating it in the store, and sharing it.
 */
public class AboutFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.about_preferences, rootKey);
        Preference version = findPreference(getString(R.string.pref_key_about_version));
        if (version != null) {
            try {
                version.setSummary(requireContext().getPackageManager()
                        .getPackageInfo(requireContext().getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // Our own package is always installed.
            }
        }
        // Kind 18 of the dispatching callback routes preference taps to handlePreferenceClick.
        DispatchingCallback callback = new DispatchingCallback(this, 18);
        // Both rows share one callback, so handlePreferenceClick has to tell them apart by key; a
        // row missing from the XML is skipped and gets no listener.
        for (int key : new int[]{R.string.pref_key_about_rate, R.string.pref_key_about_share}) {
            Preference preference = findPreference(getString(key));
            if (preference != null) {
                preference.setOnPreferenceClickListener(callback);
            }
        }
    }

    public static boolean handlePreferenceClick(AboutFragment fragment, Preference preference) {
        String key = preference.getKey();
        String packageName = fragment.requireContext().getPackageName();
        // The web page of the app's store listing, built from the package name; the share text
        // carries it, and the rate row falls back to it.
        String storeUrl = "https://play.google.com/store/apps/details?id=" + packageName;
        if (fragment.getString(R.string.pref_key_about_rate).equals(key)) {
            try {
                // The market scheme opens the store app directly; when no app handles it, the
                // catch opens the web page instead.
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
            }
            return true;
        }
        if (fragment.getString(R.string.pref_key_about_share).equals(key)) {
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.share_app_text, storeUrl));
            fragment.startActivity(Intent.createChooser(share, fragment.getString(R.string.share_app)));
            return true;
        }
        // Any other key returns false, so the tap is not marked as handled here.
        return false;
    }
}
