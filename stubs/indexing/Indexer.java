// Stand-in for the Facebook SDK's internal view indexer, under the name the app's code uses (the SDK is not available here).
package indexing;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The indexer's scheduling state: the timer that runs its indexing task, and a task waiting to be
 * scheduled.
 */
public class Indexer {
    public static final String TAG = "Indexer";

    public Timer timer;
    public TimerTask pendingTask;
}
