package xyz.fenvaria.messenger.fragment.settings;

import androidx.fragment.app.Fragment;

/** The number-location settings page; only what the dispatchers call is here. */
public class NumberLocationFragment extends Fragment {
    /** No deferred step of the page is posted in this build (FragmentActionRunnable kind 13). */
    public static void runFragmentAction(NumberLocationFragment fragment) {
    }
}
