/*
 * Routes showing, dismissing and querying child dialog fragments, and deferring work until resume,
 * through a DialogHostDelegate that onAttach builds from the child fragment manager, this fragment
 * and its activity. Each of these calls needs onAttach to have run first, because the delegate
 * field stays null until then.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import dialoghost.DialogHostDelegate;

public class SafeDialogFragment extends Fragment {

    private DialogHostDelegate mDialogShowDismissHostDelegate;

    public void delayExecuteUntilResume(Runnable runnable) {
        delayExecuteUntilResume(runnable, null);
    }

    public void delayExecuteUntilResume(Runnable runnable, String tag) {
        mDialogShowDismissHostDelegate.delayExecuteUntilResume(runnable, tag);
    }

    public void dismissDialogFragmentSafely(String tag) {
        mDialogShowDismissHostDelegate.dismissDialogFragment(tag);
    }

    /**
     * Looks up the id inside this fragment's root view, so it returns null before the view is
     * created or after it is destroyed.
     */
    public final <T extends View> T findViewById(int id) {
        View view = getView();
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }

    public boolean isDialogFragmentShowing(String tag) {
        return mDialogShowDismissHostDelegate.isDialogFragmentShowing(tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mDialogShowDismissHostDelegate = new DialogHostDelegate(getChildFragmentManager(), this, getActivity());
    }

    public void showDialogFragmentSafely(DialogFragment dialogFragment, String tag) {
        mDialogShowDismissHostDelegate.showDialogFragment(dialogFragment, tag);
    }
}
