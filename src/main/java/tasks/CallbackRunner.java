package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes a task with the result of work run elsewhere, or with the exception it threw; the
 * first completion wins.
 */
public class CallbackRunner {
    private final TaskCompletionSource<Object> source = new TaskCompletionSource<>();

    public boolean trySetResult(Object result) {
        return source.trySetResult(result);
    }

    public boolean trySetException(Exception e) {
        return source.trySetException(e);
    }

    /** The work failed: its exception completes the task. */
    public void handleError(Exception e) {
        trySetException(e);
    }

    /** What the work reports to. */
    public static class BaseCallback {
    }

    /** The callback handed to the work: outer is the runner it completes. */
    public static class ErrorReportingCallback extends BaseCallback {
        public final CallbackRunner outer;

        public ErrorReportingCallback(CallbackRunner outer) {
            this.outer = outer;
        }
    }
}
