/*
 * Provides shared, stateless Runnables for four argument-less static calls; the static instances
 * cover kinds 0 to 3 and can be passed wherever a Runnable is needed.
 */
package app.callbacks;

import com.inmobi.media.R4;
import com.inmobi.media.h2_2;
import com.smaato.sdk.nativead.model.NativeSomaAdRequest;

import xyz.fenvaria.messenger.activity.main.MainResultHandler;

/** Shared argument-less runnables, one per {@code kind}. */
public final class StaticTaskRunnable implements Runnable {
    public static final StaticTaskRunnable inMobiFirstTask = new StaticTaskRunnable(0);
    public static final StaticTaskRunnable inMobiSecondTask = new StaticTaskRunnable(1);
    public static final StaticTaskRunnable nativeAdRequestTask = new StaticTaskRunnable(2);
    public static final StaticTaskRunnable mainResultTask = new StaticTaskRunnable(3);

    public final int kind;

    /**
     * The constructor is public, so other kinds can be built; any value besides 0, 1 and 2 runs
     * the same call as mainResultTask.
     */
    public StaticTaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                R4.c();
                return;
            case 1:
                h2_2.a();
                return;
            case 2:
                NativeSomaAdRequest.b();
                return;
            default:
                MainResultHandler.noOpCallback();
                return;
        }
    }
}
