/*
 * Wraps a Function0 callback as a Runnable; run() hands the callback to one of four static entry
 * points chosen by a selector fixed at construction.
 */
package app.callbacks;

import com.inmobi.media.P;

import xyz.fenvaria.messenger.feature.digitalmedia.gif.main.GifPanelViewModel;
import xyz.fenvaria.messenger.feature.digitalmedia.search.DigitalMediaSearchViewModel;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail.StickerDetailViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runnable that passes its callback to the task selected by {@code kind}. */
public final class LoadTaskRunnable implements Runnable {
    public final int kind;
    public final Function0<Unit> arg;

    public LoadTaskRunnable(Function0<Unit> arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Kinds 0, 1 and 2 are explicit; 3 and every other value, negative included, reach
        // StickerDetailViewModel.invokeFailureAction. Kind 2 matches ArgTaskRunnable's default.
        switch (kind) {
            case 0:
                P.b(arg);
                return;
            case 1:
                GifPanelViewModel.invokeFailureFromCallError(arg);
                return;
            case 2:
                DigitalMediaSearchViewModel.invokeCallback(arg);
                return;
            default:
                StickerDetailViewModel.invokeFailureAction(arg);
        }
    }
}
