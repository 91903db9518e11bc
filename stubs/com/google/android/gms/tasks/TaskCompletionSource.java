// Stand-in for Google Play services' TaskCompletionSource (Play services not available here).
package com.google.android.gms.tasks;

/**
 * Completes its task with a result or an exception; the first completion wins.
 */
public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public boolean trySetResult(TResult result) {
        return task.complete(result, null);
    }

    public boolean trySetException(Exception e) {
        return task.complete(null, e);
    }
}
