package dialoghost;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and dismisses a host fragment's dialogs through its fragment manager without touching the
 * manager after its state is saved: such work waits until the host is resumed again.
 */
public class DialogHostDelegate implements DefaultLifecycleObserver {

    private final FragmentManager fragmentManager;
    private final Fragment host;
    private final FragmentActivity activity;
    /** Runnables waiting for the host's next resume, each with its tag (null for none). */
    private final List<String> pendingTags = new ArrayList<>();
    private final List<Runnable> pendingRunnables = new ArrayList<>();

    public DialogHostDelegate(FragmentManager fragmentManager, Fragment host, FragmentActivity activity) {
        this.fragmentManager = fragmentManager;
        this.host = host;
        this.activity = activity;
        host.getLifecycle().addObserver(this);
    }

    /**
     * Runs the runnable now when the host is resumed, else on its next resume. A queued runnable
     * with the same non-null tag is replaced.
     */
    public void delayExecuteUntilResume(Runnable runnable, String tag) {
        if (host.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            runnable.run();
            return;
        }
        if (tag != null) {
            int index = pendingTags.indexOf(tag);
            if (index >= 0) {
                pendingTags.remove(index);
                pendingRunnables.remove(index);
            }
        }
        pendingTags.add(tag);
        pendingRunnables.add(runnable);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        List<Runnable> runnables = new ArrayList<>(pendingRunnables);
        pendingTags.clear();
        pendingRunnables.clear();
        for (Runnable runnable : runnables) {
            runnable.run();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        pendingTags.clear();
        pendingRunnables.clear();
        owner.getLifecycle().removeObserver(this);
    }

    /** Dismisses the dialog shown under the tag, if any. */
    public void dismissDialogFragment(String tag) {
        delayExecuteUntilResume(() -> {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }, "dismiss:" + tag);
    }

    public boolean isDialogFragmentShowing(String tag) {
        return fragmentManager.findFragmentByTag(tag) instanceof DialogFragment;
    }

    /** Shows the dialog under the tag unless one is already shown under it. */
    public void showDialogFragment(DialogFragment dialogFragment, String tag) {
        delayExecuteUntilResume(() -> {
            if (activity == null || activity.isFinishing() || isDialogFragmentShowing(tag)) {
                return;
            }
            dialogFragment.showNow(fragmentManager, tag);
        }, "show:" + tag);
    }
}
