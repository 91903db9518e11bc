// Stand-in for the Firebase Crashlytics's internal class CrashlyticsWorker (the SDK is not available here); only the members the app calls.
package com.google.firebase.crashlytics.internal.concurrency;

import java.util.concurrent.Callable;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The steps of Crashlytics' serial worker that the app's dispatchers run.
 */
public final class CrashlyticsWorker {
    private CrashlyticsWorker() {
    }

    /** The step a submitted callable runs once the previous task is done: its result. */
    public static Object h(Callable callable, Task previous) {
        try {
            return callable.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeExecutionException(e);
        }
    }

    /** The step a submitted callable that returns a task runs once the previous task is done: that task. */
    public static Object c(Callable callable, Task previous) {
        return h(callable, previous);
    }

    /** The step a submitted callable runs after the previous task, whatever its outcome: its result. */
    public static Object f(Callable callable, Task previous) {
        return h(callable, previous);
    }

    /** The step a submitted runnable runs once the previous task is done. */
    public static Object a(Runnable runnable, Task previous) {
        runnable.run();
        return Tasks.forResult(null);
    }

    /** Continues with the success continuation when the previous task succeeded. */
    public static Object d(SuccessContinuation continuation, Task previous) {
        if (!previous.isSuccessful()) {
            return Tasks.forException(previous.getException());
        }
        try {
            return continuation.then(previous.getResult());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeExecutionException(e);
        }
    }
}
