/*
 * Defers a Function0 callback as a Runnable: the constructor captures the callback and a selector,
 * and run() hands the callback to one of two static entry points.
 */
package app.callbacks;

import com.inmobi.media.P;

import xyz.fenvaria.messenger.feature.digitalmedia.search.DigitalMediaSearchViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runnable that passes its callback to the task selected by {@code kind}. */
public final class ArgTaskRunnable implements Runnable {
    public final int kind;
    public final Function0<Unit> arg;

    public ArgTaskRunnable(Function0<Unit> arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Only 0 picks P.a; every other value, negative included, goes to
        // DigitalMediaSearchViewModel.invokeCallback.
        switch (kind) {
            case 0:
                P.a(arg);
                return;
            default:
                DigitalMediaSearchViewModel.invokeCallback(arg);
        }
    }
}
