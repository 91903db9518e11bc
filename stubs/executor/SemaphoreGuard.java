// Stand-in for a library's serial-executor internal (renamed executor.SemaphoreGuard in the app; the library is not available here): only the members the app calls.
package executor;

import java.util.concurrent.Semaphore;

/** Lets one task run at a time; the stand-in queues nothing, so there is never a next task. */
public class SemaphoreGuard {
    public final Semaphore semaphore = new Semaphore(1);

    public void runNext() {
    }
}
