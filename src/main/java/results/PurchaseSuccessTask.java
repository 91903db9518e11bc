package results;

import com.android.billingclient.api.Purchase;

import billing.IabController;

/**
 * Hands a verified purchase to its purchase callback, on the thread that runs it.
 */
public final class PurchaseSuccessTask implements Runnable {
    public final IabController.PayCallback callback;
    public final Purchase purchase;
    public final int kind;

    public PurchaseSuccessTask(IabController.PayCallback callback, Purchase purchase, int kind) {
        this.callback = callback;
        this.purchase = purchase;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onSuccess(purchase);
    }
}
