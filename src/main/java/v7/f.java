package v7;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlinx.coroutines.Deferred;

/**
 * Outlined coroutine helpers that the app's code calls under this name.
 */
public final class f {
    private f() {
    }

    /**
     * The deferred's outcome as a ListenableFuture: its value, its failure, or cancelled. Cancelling
     * the future cancels the deferred. tag and mask (the call's default-argument mask) change nothing.
     */
    public static <T> ListenableFuture<T> a(Deferred<? extends T> deferred, Object tag, int mask) {
        DeferredFuture<T> future = new DeferredFuture<>(deferred);
        deferred.invokeOnCompletion(cause -> {
            if (cause instanceof CancellationException) {
                future.cancel(false);
            } else if (cause != null) {
                future.completeExceptionally(cause);
            } else {
                future.complete(deferred.getCompleted());
            }
            return Unit.INSTANCE;
        });
        return future;
    }

    private static final class DeferredFuture<T> extends CompletableFuture<T> implements ListenableFuture<T> {
        private final Deferred<? extends T> deferred;

        DeferredFuture(Deferred<? extends T> deferred) {
            this.deferred = deferred;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            whenComplete((value, error) -> executor.execute(listener));
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            deferred.cancel(null);
            return super.cancel(mayInterruptIfRunning);
        }
    }
}
