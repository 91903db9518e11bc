/*
 * Base class for tab pages, since createFragment casts every page to it. It reads the tag and
 * position that the pager adapter put in its arguments. Once its view exists, it posts a
 * SyncDataHelper built from the delegate, itself and kind 26 to the delegate's main-thread
 * handler.
 */
package app.tabs;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.activity.TabActivity;
import app.dialog.SafeDialogFragment;
import app.ads.debug.SyncDataHelper;

public class TabFragment extends SafeDialogFragment {
    public static final String ARG_TAG = "FragmentTag";
    public static final String ARG_POSITION = "FragmentPosition";

    public String tag;
    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate, as createFragment does; a page created without
        // them fails here with a NullPointerException.
        tag = getArguments().getString(ARG_TAG);
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notify the tab delegate when the fragment is ready
        FragmentActivity activity = getActivity();
        if (activity instanceof TabActivity) {
            TabActivityDelegate tabActivityDelegate = ((TabActivity) activity).getTabActivityDelegate();
            int pos = position;
            TabActivityDelegate.LOG.debug(new StringBuilder("==> onTabFragmentReady, ").append(getClass().getSimpleName())
                    .append(", position: ").append(pos).toString());
            // Posting defers the helper until the main looper reaches it, after onViewCreated has
            // returned.
            tabActivityDelegate.handler.post(new SyncDataHelper(tabActivityDelegate, this, 26));
        } else {
            // Any other host activity is rejected, because the delegate can only be reached
            // through TabActivity.
            throw new IllegalStateException("The hosting activity must be ThinkTabActivity!");
        }
    }
}
