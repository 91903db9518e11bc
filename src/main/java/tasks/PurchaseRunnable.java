/*
 * Wraps one acknowledge call so that it can run later on whichever thread executes it. run hands
 * the token and the callbacks to the controller and returns.
 */
package tasks;

import callbacks.StaticCallbacks;

import billing.IabController;

/**
 * Acknowledges a purchase token with Play; StaticCallbacks hears the answer.
 */
public final class PurchaseRunnable implements Runnable {
    public final IabController controller;
    public final String purchaseToken;
    public final StaticCallbacks callbacks;
    public final int kind;

    public PurchaseRunnable(IabController controller, String purchaseToken, StaticCallbacks callbacks, int kind) {
        this.controller = controller;
        this.purchaseToken = purchaseToken;
        this.callbacks = callbacks;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The answer goes to callbacks, not to this runnable.
        controller.acknowledgePurchase(purchaseToken, callbacks);
    }
}
