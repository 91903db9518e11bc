package com.applovin.impl.sdk;

/**
 * The history screen's callback for the clear-history confirmation: c is the history activity
 * whose records the confirmed dialog deletes (kind 5).
 */
public final class w_2 implements app.ui.actions.ClearHistoryDialogFragment.Listener {
    public final Object c;
    public final int kind;

    public w_2(Object c, int kind) {
        this.c = c;
        this.kind = kind;
    }
}
